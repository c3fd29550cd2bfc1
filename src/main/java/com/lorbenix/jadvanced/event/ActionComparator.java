/*
 * Orders Swing actions by the text stored under their NAME key, with nameless actions placed
 * first; case is ignored unless the constructor is given false.
 */
package com.lorbenix.jadvanced.event;

import java.util.Comparator;

import javax.swing.Action;

public class ActionComparator implements Comparator {

  private boolean ignoreCase;

  public ActionComparator() {
    this(true);
  }

  public ActionComparator(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  /**
   * Both arguments must be Action instances or the casts throw ClassCastException. A null name
   * sorts before any name, so comparing an action named "Open" with a nameless one returns 1.
   */
  public int compare(Object left, Object right) {
    Action a1 = (Action) left;
    Action a2 = (Action) right;
    Object v1 = a1.getValue(Action.NAME);
    Object v2 = a2.getValue(Action.NAME);
    String s1 = v1 == null ? null : v1.toString();
    String s2 = v2 == null ? null : v2.toString();
    if (s1 == null && s2 == null) {
      return 0;
    } else if (s1 == null) {
      return -1;
    } else if (s2 == null) {
      return 1;
    } else {
      if (this.ignoreCase) {
        return s1.compareToIgnoreCase(s2);
      } else {
        return s1.compareTo(s2);
      }
    }
  }

  public boolean equals(Object object) {
    return super.equals(object);
  }
}
