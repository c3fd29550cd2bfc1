/*
 * Saves a window's state through WindowManager once the window has stopped moving or resizing for
 * cadence milliseconds. Each move or resize restarts a Swing timer, and when it fires the window
 * is persisted and the timer stopped. A failure to persist is logged as a warning, not thrown.
 */
package com.lorbenix.jadvanced.event;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.window.WindowKey;
import com.lorbenix.jadvanced.window.WindowManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Timer;

public class WindowActivityAdapter extends ComponentAdapter implements ActionListener {

  private Timer timer;

  private WindowKey windowKey;

  private Window window;

  public WindowActivityAdapter(WindowKey wkey, Window wind, int cadence) {
    this.windowKey = wkey;
    wind.addComponentListener(this.buildComponentListener());
    this.window = wind;
    this.timer = new Timer(cadence, this);
  }

  public void actionPerformed(ActionEvent event) {
    try {
      WindowManager.persistWindow(this.windowKey, this.window);
    } catch (InitializationException e) {
      LoggingManager.warn(WindowActivityAdapter.class, "Failed to persist window", e);
    }
    // A Swing timer repeats by default, so stopping it here keeps it from saving again until the
    // next move or resize restarts it.
    this.timer.stop();
  }

  protected ComponentListener buildComponentListener() {
    return new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        timer.restart();
      }

      public void componentMoved(ComponentEvent e) {
        timer.restart();
      }
    };
  }
}
