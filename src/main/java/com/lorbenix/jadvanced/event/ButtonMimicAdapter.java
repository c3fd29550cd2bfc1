/*
 * Makes any AWT component fire action events like a button. A ButtonMouser attached as a mouse
 * listener to the subject component turns a press and release of one mouse button into an
 * ActionEvent. That event goes to actionRelay, which hands it to every registered ActionListener.
 * The subject can be swapped or cleared and the mouse listener moves with it; the listener list is
 * null whenever it is empty.
 */
package com.lorbenix.jadvanced.event;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

public class ButtonMimicAdapter {

  /**
   * Passed to the mouser as its only target, so each click reaches whatever listeners are
   * registered at the moment it fires.
   */
  private ActionListener actionRelay = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
      }
  };

  private Component subject;

  private MouseListener mouser;

  private ArrayList actionListeners;

  public ButtonMimicAdapter() {
    this(null, null);
  }

  public ButtonMimicAdapter(Component widget) {
    this(widget, null);
  }

  public ButtonMimicAdapter(Component widget, int buttonCode) {
    this(widget, null, buttonCode);
  }

  public ButtonMimicAdapter(Component widget, ActionListener listener) {
    // The first (left) mouse button is the default click button.
    this(widget, listener, MouseEvent.BUTTON1);
  }

  public ButtonMimicAdapter(Component widget, ActionListener listener, int buttonCode) {
    // setSubject attaches this.mouser to the widget, so the mouser has to exist before that call.
    this.mouser = this.buildMouser(buttonCode);
    if (widget != null) {
      this.setSubject(widget);
    }
    if (listener != null) {
      this.addActionListener(listener);
    }
  }

  /**
   * Called from the constructor, so an override runs before any subclass fields are initialized.
   */
  protected MouseListener buildMouser(int buttonCode) {
    return new ButtonMouser(this.actionRelay, buttonCode);
  }

  public void setSubject(Component component) {
    // Setting the same component again does nothing, so the mouse listener is never added to one
    // component twice.
    if (this.subject != component) {
      if (this.subject != null) {
        this.subject.removeMouseListener(this.mouser);
      }
      if (component != null) {
        component.addMouseListener(this.mouser);
      }
      this.subject = component;
    }
  }

  public void removeSubject() {
    this.setSubject(null);
  }

  public void addActionListener(ActionListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("ActionListener is null");
    }
    if (this.actionListeners == null) {
      this.actionListeners = new ArrayList();
    }
    this.actionListeners.add(listener);
  }

  /**
   * Throws IllegalStateException when nothing is registered or the listener is not among those
   * registered, rather than ignoring the call.
   */
  public void removeActionListener(ActionListener listener) {
    if (this.actionListeners == null) {
      throw new IllegalStateException("No listeners to remove");
    }
    if (!this.actionListeners.remove(listener)) {
      throw new IllegalStateException("No matching listener to remove");
    }
    if (this.actionListeners.isEmpty()) {
      this.actionListeners = null;
    }
  }

  private void fireActionPerformed(ActionEvent event) {
    if (this.actionListeners != null) {
      // A copy is walked, so a listener may remove itself while it is notified.
      Iterator iter = new ArrayList(this.actionListeners).iterator();
      while (iter.hasNext()) {
        ActionListener listener = (ActionListener) iter.next();
        listener.actionPerformed(event);
      }
    }
  }

  public static class ButtonMouser extends MouseAdapter {

    private int button;

    private boolean pressed = false;

    private boolean exited = false;

    private ActionListener listener;

    public ButtonMouser(ActionListener listener, int button) {
      this.listener = listener;
      this.button = button;
    }

    public void mousePressed(MouseEvent e) {
      // Only a single-click press of the chosen button arms a click; the second press of a
      // double-click has a count of 2 and leaves pressed false.
      this.pressed = (e.getButton() == this.button) && (e.getClickCount() == 1);
      this.exited = false;
    }

    public void mouseReleased(MouseEvent e) {
      // Fires only if the pointer did not leave the component between press and release, or came
      // back in: press, exit, release fires nothing, while press, exit, enter, release fires once.
      if (this.pressed && !this.exited) {
        this.listener.actionPerformed(new ActionEvent(e.getSource(), 0, "Click"));
      }
      this.pressed = false;
      this.exited = false;
    }

    public void mouseEntered(MouseEvent e) {
      this.exited = false;
    }

    public void mouseExited(MouseEvent e) {
      this.exited = true;
    }
  }
}
