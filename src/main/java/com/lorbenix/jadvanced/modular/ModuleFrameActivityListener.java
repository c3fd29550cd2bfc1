/*
 * Receives notices, keyed by module map key, when a module frame is demanded or dismissed.
 */
package com.lorbenix.jadvanced.modular;

public interface ModuleFrameActivityListener {

  public void recognizeModuleFrameDemanded(String key);
  public void recognizeModuleFrameDismissed(String key);
}
