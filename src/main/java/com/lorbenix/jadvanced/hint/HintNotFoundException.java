/*
 * Checked exception whose message names the missing hint as category/name.
 */
package com.lorbenix.jadvanced.hint;

public class HintNotFoundException extends Exception {
  public HintNotFoundException(String category, String hintName) {
    super("The hint (" + category + "/" + hintName + ") was not found.");
  }
}
