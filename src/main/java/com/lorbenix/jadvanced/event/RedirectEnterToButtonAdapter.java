package com.lorbenix.jadvanced.event;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Turns ENTER presses on the listened component into clicks of the target button.
 */
public class RedirectEnterToButtonAdapter extends KeyAdapter {
  /** Target button to be clicked when ENTER key is pressed. */
  private AbstractButton targetButton;

  /** invokes a call to <code>consume()</code> upon the key event. */
  private boolean enterConsumed;

  public RedirectEnterToButtonAdapter(AbstractButton targetButton, boolean enterConsumed) {
    this.targetButton = targetButton;
    this.enterConsumed = enterConsumed;
  }

  /**
   * Detects when the ENTER key is pressed. When pressed, this causes the target button to be programmatically clicked.
   */
  public void keyPressed(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      // The button is clicked before the event is consumed. Consuming it only keeps ENTER from
      // later listeners and the component's own handling.
      this.clickButton();
      if (this.enterConsumed) {
        event.consume();
      }
    }
  }

  /**
   * Simulates a user click to the target button.
   */
  protected void clickButton() {
    // The target button must be non-null by the time ENTER is pressed.
    this.targetButton.doClick();
  }

  // ===================================================================================================================
  // accessor methods

  public void setTargetButton(AbstractButton targetButton) {
    this.targetButton = targetButton;
  }

  public AbstractButton getTargetButton() {
    return this.targetButton;
  }

  public void setEnterConsumed(boolean enterConsumed) {
    this.enterConsumed = enterConsumed;
  }

  public boolean isEnterConsumed() {
    return this.enterConsumed;
  }
}
