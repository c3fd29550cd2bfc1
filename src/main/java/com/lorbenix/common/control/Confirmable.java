package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.ConfirmationException;

/**
 * Confirmable is an interface modeling the application of additional verification to a Verifiable.
 *
 * @see Verifiable
 */
public interface Confirmable {

	/**
	 * Additional verification to supplement the verification of a Verifiable.
	 */
	public void confirm() throws ConfirmationException;

}
