/*
 * Checked exception for a key with no installed module; the message contains the key.
 */
package com.lorbenix.jadvanced.modular;

public class ModuleNotInstalledException extends Exception {

  public ModuleNotInstalledException(String key) {
    super("Module by key: " + key + " not installed.");

  }
}
