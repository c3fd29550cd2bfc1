package com.lorbenix.jadvanced.event;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the given <code>Window</code> when the window this adapter listens to fires <i>windowClosed</i>.
 */
public class WindowMimicAdapter extends WindowAdapter {

  private Window window;

  public WindowMimicAdapter(Window wind) {
    this.window = wind;
  }

  public void windowClosed(WindowEvent event) {
    // Removing itself first means the other window is disposed only once, even if closed events
    // repeat.
    event.getWindow().removeWindowListener(this);
    this.window.dispose();
  }
}
