/*
 * Records a module frame's persistence file name, bounds and iconified state so they can be
 * serialized and later applied to another frame.
 */
package com.lorbenix.jadvanced.modular;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.Serializable;

import javax.swing.JInternalFrame;

public class ModuleFrameStateModel implements Serializable {
  private String moduleFilename;
  private Rectangle bounds;
  private boolean wasIconified;

  public ModuleFrameStateModel(AbstractModuleDef moduleDefinition, JInternalFrame frame) {
    this.moduleFilename = moduleDefinition.getPersistenceFile();
    // Component.getBounds returns a new Rectangle, so later moves of the frame do not change the
    // stored bounds.
    this.bounds = frame.getBounds();
    this.wasIconified = frame.isIcon();
  }

  public String getModuleFilename() {
    return this.moduleFilename;
  }

  public void apply(JInternalFrame frame) throws PropertyVetoException {
    // The bounds come first, so an iconified frame takes them back when de-iconified.
    frame.setBounds(this.bounds);
    // If setting the icon is vetoed, PropertyVetoException reaches the caller after the bounds
    // have already been applied.
    if(this.wasIconified) {
      frame.setIcon(true);
    }
  }
}
