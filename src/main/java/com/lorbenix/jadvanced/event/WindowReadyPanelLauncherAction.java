/*
 * Opens a dialog built by the panel for the parent component on first use, and brings that same
 * dialog to the front on later firings. Once the dialog closes, the reference is cleared, so the
 * next firing builds a fresh one.
 */
package com.lorbenix.jadvanced.event;

import com.lorbenix.jadvanced.panel.WindowReadyPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JDialog;

public class WindowReadyPanelLauncherAction extends AbstractAction {

  private WindowReadyPanel panel;

  private Component component;

  private JDialog dialog;

  private boolean initialized = false;

  public WindowReadyPanelLauncherAction(WindowReadyPanel panel, Component parent) {
    this.panel = panel;
    this.component = parent;
    this.initialized = false;
  }

  public WindowReadyPanelLauncherAction(String name, WindowReadyPanel panel, Component parent) {
    super(name);
    this.panel = panel;
    this.component = parent;
    this.initialized = false;
  }

  public WindowReadyPanelLauncherAction(String name, Icon icon, WindowReadyPanel panel, Component parent) {
    super(name, icon);
    this.panel = panel;
    this.component = parent;
    this.initialized = false;
  }

  public void actionPerformed(ActionEvent event) {
    // dialog is non-null only from the first firing until windowClosed, so each action has at most
    // one dialog open at a time.
    if (this.dialog == null) {
      this.dialog = this.panel.buildDialog(this.component);
      this.dialog.addWindowListener(this.buildWindowListener());
      this.dialog.setVisible(true);
    } else {
      this.dialog.toFront();
    }
  }

  private WindowListener buildWindowListener() {
    return new WindowAdapter() {
      // windowClosed arrives only after the dialog is disposed, not when it is merely hidden, so a
      // hidden dialog keeps being reused by toFront.
      public void windowClosed(WindowEvent event) {
        // A panel that closed itself through disposeWindow is already out of its window.
        if (panel.isInWindow()) panel.disposeWindow();
        dialog = null;
      }
    };
  }
}
