/*
 * Maps presses of Enter, Delete and Escape to hooks that do nothing by default; other keys are
 * ignored, and no event is consumed.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public abstract class KeyPressedAdapter extends KeyAdapter {

  /**
   * Only the key code is checked, so Shift+Enter or Ctrl+Enter also calls pressedEnter.
   */
  public void keyPressed(KeyEvent event) {
    int keyCode = event.getKeyCode();
    if (keyCode == KeyEvent.VK_ENTER) {
      this.pressedEnter();
    } else if (keyCode == KeyEvent.VK_DELETE) {
      this.pressedDelete();
    } else if (keyCode == KeyEvent.VK_ESCAPE) {
      this.pressedEscape();
    }
  }

  public void pressedEnter() {
  }

  public void pressedDelete() {
  }

  public void pressedEscape() {
  }
}
