/*
 * Wraps a button in an action whose firing calls the button's doClick, so the button's own
 * listeners run as if it had been pressed.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

public class ButtonClickAction extends AbstractAction {

  private AbstractButton button;

  public ButtonClickAction(AbstractButton button) {
    if (button == null) {
      throw new IllegalArgumentException("Aborted because button cannot be null");
    }
    this.button = button;
  }

  public void actionPerformed(ActionEvent e) {
    this.button.doClick();
  }
}
