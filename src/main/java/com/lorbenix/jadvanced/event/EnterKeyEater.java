/*
 * Consumes every Enter key press on the components it is added to, so handlers that honor consumed
 * events do not act on Enter.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class EnterKeyEater extends KeyAdapter {

  public void keyPressed(KeyEvent event) {
    int keyCode = event.getKeyCode();
    if (keyCode == KeyEvent.VK_ENTER) {
      event.consume();
    }
  }
}
