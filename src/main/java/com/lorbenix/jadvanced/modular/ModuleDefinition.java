package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.Mappable;
import com.lorbenix.common.control.Named;
import com.lorbenix.jadvanced.modular.event.ModuleChangedListener;
import com.lorbenix.jadvanced.resource.Iconic;

import javax.swing.JComponent;

/**
 * A module shown within the modular container.
 *
 */

public interface ModuleDefinition extends Named, Iconic, Mappable {

  /**
   * Shown as the module's display name.
   */
  String getName();

  /**
   * The component displayed for this module. AbstractModuleDef builds it once and returns the same
   * instance afterwards.
   */
  JComponent getContent();

  /**
   * Registers a listener to be notified when the module changes.
   */
  public void addModuleChangedListener(ModuleChangedListener moduleChangedListener);


  /**
   * At a minimum, for the State model to be mimical.
   * @param moduleDefinition ModuleDefinition
   */
  void mimic(ModuleDefinition moduleDefinition);
}
