package com.lorbenix.jadvanced.event;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds change listeners and notifies them on demand. The list exists only while at least one
 * listener is registered.
 */
public class Changeling {
  /** List of the objects interested in changes in the state of this object. */
  private transient ArrayList listeners;

  public void addChangeListener(ChangeListener listener) {
    if (this.listeners == null) {
      this.listeners = new ArrayList();
    }
    // Duplicates are kept, and each registration is notified separately.
    this.listeners.add(listener);
  }

  /**
   * @see #addChangeListener(ChangeListener)
   */
  public void removeChangeListener(ChangeListener listener) {
    if (this.listeners != null) {
      this.listeners.remove(listener);
      if (this.listeners.isEmpty()) {
        this.listeners = null;
      }
    }
  }

  /**
   * @see #addChangeListener(ChangeListener)
   */
  public void notifyChangeListeners() {
    if (this.listeners != null) {
      // One event, with this object as its source, is shared by all listeners. A copy is walked,
      // so a listener may remove itself while it is notified.
      ChangeEvent event = new ChangeEvent(this);
      Iterator iter = new ArrayList(this.listeners).iterator();
      while (iter.hasNext()) {
        ChangeListener listener = (ChangeListener) iter.next();
        listener.stateChanged(event);
      }
    }
  }
}
