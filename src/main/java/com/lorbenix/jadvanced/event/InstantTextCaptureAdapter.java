/*
 * Calls capture whenever the given text component loses focus or Enter is pressed in it, so a
 * subclass sees an edit as soon as the user leaves or confirms the field.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

public abstract class InstantTextCaptureAdapter {

  /**
   * Calls the overridable builders from the constructor, so overrides run before subclass fields
   * are set; a null component throws NullPointerException.
   */
  public InstantTextCaptureAdapter(JTextComponent component) {
    component.addFocusListener(this.buildFocusListener());
    component.addKeyListener(this.buildKeyListener());
  }

  protected abstract void capture();

  protected FocusListener buildFocusListener() {
    return new FocusAdapter() {
      public void focusLost(FocusEvent event) {
        capture();
      }
    };
  }

  protected KeyListener buildKeyListener() {
    return new KeyPressedAdapter() {
      public void pressedEnter() {
        capture();
      }
    };
  }
}
