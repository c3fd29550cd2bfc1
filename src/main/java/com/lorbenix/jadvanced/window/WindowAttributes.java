/*
 * Holds a window's bounds as a serializable snapshot. read copies the bounds from a window, and
 * write applies them back to a window.
 */
package com.lorbenix.jadvanced.window;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.Serializable;

class WindowAttributes implements Serializable {

  private Rectangle bounds;

  WindowAttributes(Window window) {
    this.read(window);
  }

  void read(Window window) {
    this.bounds = window.getBounds();
  }

  void write(Window window) {
    window.setBounds(this.bounds);
  }
}
