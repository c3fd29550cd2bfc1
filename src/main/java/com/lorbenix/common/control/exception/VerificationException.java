package com.lorbenix.common.control.exception;

/**
 * A user-visible exception signalling that a verification failed.
 * 
 */
public class VerificationException extends UserVisibleException
{
	
	public VerificationException(String message)
	{
		super(message);
	}

	public VerificationException(String message, Throwable trigger)
	{
		super(message,trigger);
	}
	/**
	 * Handy for using a common catch block for several
	 * kinds of user-visible failures.
	 * 
	 * @param aCause the exception whose message is taken over; it is not kept as cause
	 */
	public VerificationException(UserVisibleException aCause)
	{
		// aCause must not be null. Only its message is copied, so its shouldUserSeeLog setting is
		// not carried over.
		super(aCause.getMessage());
	}
}
