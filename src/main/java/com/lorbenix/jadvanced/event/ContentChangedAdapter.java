/*
 * Funnels typed keys, action, change, document and property change events into one recognizeChange
 * hook, so a single instance can be registered on many kinds of widgets. Every handler ignores the
 * event's contents, and while disabled all of them drop it.
 */
package com.lorbenix.jadvanced.event;

import com.lorbenix.jadvanced.panel.ChangeEventPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class ContentChangedAdapter extends KeyAdapter implements ActionListener, ChangeListener, DocumentListener,
    PropertyChangeListener {

  private boolean enabled = true;

  /**
   * While false, every handler returns without calling recognizeChange; no other behavior depends
   * on this flag.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  protected abstract void recognizeChange();

  /**
   * Only keyTyped is handled, so keys that produce no typed character, such as the arrow keys, do
   * not count as a change.
   */
  public void keyTyped(KeyEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void actionPerformed(ActionEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void stateChanged(ChangeEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void insertUpdate(DocumentEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void removeUpdate(DocumentEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void changedUpdate(DocumentEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (this.enabled) {
      this.recognizeChange();
    }
  }

  /**
   * The returned adapter reports each recognized change through the panel's notifyChangeListeners
   * and keeps the panel reachable as long as the adapter lives.
   */
  public static ContentChangedAdapter buildForChangeEventPanel(final ChangeEventPanel panel) {
    return new ContentChangedAdapter() {
      protected void recognizeChange() {
        panel.notifyChangeListeners();
      }
    };
  }
}
