package com.lorbenix.common.control.exception;

/**
 * This UserCancelledException is thrown by a dialog the user has cancelled. Cancelled may
 * be a valid result, and might not be considered an error
 */
public class UserCancelledException extends Exception
{
	/**
	 * Unlike UserVisibleException, a null or empty message is accepted here.
	 */
	public UserCancelledException(String error)
	{
		super(error);
	}

	public UserCancelledException(String error, Throwable except)
	{
		super(error, except);
	}

}
