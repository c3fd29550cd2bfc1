package com.lorbenix.jadvanced.modular;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.Serializable;

import javax.swing.JInternalFrame;

/**
 * Snapshot of a module frame: its persistence file, its bounds and whether it was iconified.
 */
public class ModuleFrameStateModel implements Serializable {
  private String moduleFilename;
  private Rectangle bounds;
  private boolean wasIconified;

  public ModuleFrameStateModel(AbstractModuleDef moduleDefinition, JInternalFrame frame) {
    // Null for a module that has never been saved.
    this.moduleFilename = moduleDefinition.getPersistenceFile();
    this.bounds = frame.getBounds();
    this.wasIconified = frame.isIcon();
  }

  public String getModuleFilename() {
    return this.moduleFilename;
  }

  public void apply(JInternalFrame frame) throws PropertyVetoException {
    if(this.wasIconified) {
      // The iconified state is restored, over the bounds the frame takes back when de-iconified.
      frame.setBounds(this.bounds);
      frame.setIcon(true);
    }
    else {
      frame.setBounds(this.bounds);
    }
  }
}
