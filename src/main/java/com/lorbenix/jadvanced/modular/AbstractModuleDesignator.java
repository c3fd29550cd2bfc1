/*
 * Gives module designators a setup component that buildContentSetup builds once on the first
 * getContentSetup call, and a string form equal to the label, which suits lists that show
 * designators by their toString. Description, icon, confirmation and module creation are left to
 * subclasses.
 */
package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.Confirmable;
import com.lorbenix.common.control.exception.ConfirmationException;
import com.lorbenix.common.control.exception.InitializationException;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

public abstract class AbstractModuleDesignator implements ModuleDesignator, Confirmable {
  private Component contentSetup;

  public AbstractModuleDesignator() {
  }

  public abstract String getDescription();

  public Component getContentSetup() {
    // If buildContentSetup returns null, it is called again on the next request.
    if(this.contentSetup == null) {
      this.contentSetup = buildContentSetup();
    }
    return this.contentSetup;
  }

  protected abstract Component buildContentSetup();

  public abstract String getLabel();

  public String toString() {
    return this.getLabel();
  }

  public abstract void confirm() throws ConfirmationException;

  public abstract Icon getIcon(Dimension size);

  public abstract ModuleDefinition newModule(String moduleKey) throws InitializationException;
}
