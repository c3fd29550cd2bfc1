/*
 * Checked exception for a module name that is already present; the message quotes the name.
 */
package com.lorbenix.jadvanced.modular;

public class ModuleNameCollisionException extends Exception {

  public ModuleNameCollisionException(String moduleName) {
    super("A Module named '" + moduleName + "' is already present.");
  }
}
