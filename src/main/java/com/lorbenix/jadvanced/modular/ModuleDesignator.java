/*
 * Describes one kind of module through a label, description and icon, and creates new module
 * definitions under a given key.
 */
package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.jadvanced.resource.Iconic;

public interface ModuleDesignator extends Iconic {
  /**
   * Cannot be null!
   * @return String
   */
  public String getLabel();
  public String getDescription();

  public ModuleDefinition newModule(String moduleKey) throws InitializationException;
}
