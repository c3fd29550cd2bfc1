package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.VerificationException;

/**
 * Failure is signalled only by exception; there is no success flag.
 */
public interface IsSavable {

	/**
	 * @throws VerificationException if the object cannot be saved.
	 */
	public void doSave() throws VerificationException;

	

}
