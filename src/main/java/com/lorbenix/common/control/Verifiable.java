package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.VerificationException;

/**
 * Verifiable is an interface which models an object
 * which implements a way of verifying itself. An example of where this
 * may be useful is in the verification of JTextFields. The verification
 * method is expected to throw a Verification exception.
 */
public interface Verifiable {

	/**
	 * Throws VerificationException on failure; returning normally means the object passed.
	 */
	public void verify() throws VerificationException;

}
