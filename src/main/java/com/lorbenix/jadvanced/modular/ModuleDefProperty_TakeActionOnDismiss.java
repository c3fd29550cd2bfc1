package com.lorbenix.jadvanced.modular;

import com.lorbenix.common.control.exception.UserVisibleException;

/**
 * Marker. Checks whether a Module can be dismissed when prompted often followed
 * by an reporting from a Handler. Typically, such would have some internal
 * state to signify such.
 *
 */

public interface ModuleDefProperty_TakeActionOnDismiss {
  /**
   * @throws UserVisibleException when a module cannot be dismiss due to a
   * violation in it's internal state and its dismiss stipulations.
   */
  public void takeActionOnDismiss() throws UserVisibleException;
}
