package com.lorbenix.jadvanced.modular;

/**
 * Marker. Action the module (such as bringing forward or regenerating content)
 * when a module is demanded.
 *
 */

public interface ModuleDefProperty_TakeActionOnDemand {
  /**
   * Called each time the module is demanded.
   */
  public void takeActionOnDemand();

}
