/*
 * Remembers whether it has ever fired: the flag is set before doAction runs and is never cleared,
 * so it stays true even if doAction throws.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class MemoryActionListener implements ActionListener {

  private boolean activated;

  public MemoryActionListener() {
  }

  public final void actionPerformed(ActionEvent event) {
    this.activated = true;
    this.doAction(event);
  }

  protected abstract void doAction(ActionEvent event);

  public boolean isActivated() {
    return this.activated;
  }
}
