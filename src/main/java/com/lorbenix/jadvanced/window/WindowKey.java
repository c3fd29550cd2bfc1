/*
 * Names a window for use as a map key. Equality and hash both come from the non-null id, so two
 * keys built from the same name find the same entry.
 */
package com.lorbenix.jadvanced.window;

import java.io.Serializable;

public final class WindowKey implements Serializable {

  private String id;

  public WindowKey(String windowName) {

    // Rejecting null keeps hashCode, equals and toString from failing on a null id.
    if (windowName == null) {
      throw new IllegalArgumentException("id cannot be null");
    }

    this.id = windowName;
  }

  public int hashCode() {
    return this.id.hashCode();
  }

  public String getID() {
    return this.id;
  }

  public String toString() {
    return this.id + " [" + Integer.toString(this.hashCode()) + "]";
  }

  /**
   * Equal to another WindowKey with the same id.
   */
  public boolean equals(Object obj) {
    return obj instanceof WindowKey && this.id.equals(((WindowKey) obj).id);
  }
}
