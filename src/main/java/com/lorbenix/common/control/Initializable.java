package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.InitializationException;

/**
 * Initializable is an Interface defining how an object implementing it will define initialization.
 */
public interface Initializable {

	/**
	 * Prepares the object for use. Failure is reported as InitializationException.
	 */
	public void initialize() throws InitializationException;

}
