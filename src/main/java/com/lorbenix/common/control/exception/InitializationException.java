package com.lorbenix.common.control.exception;

/**
 * This exception is a user-directed exception.
 *
 */
public class InitializationException extends UserVisibleException
{
	
	public InitializationException(String message)
	{
		super(message);
	}

	/**
	 * The trigger is kept as cause. The message still has to be non-empty.
	 */
	public InitializationException(String message, Throwable trigger)
	{
		super(message, trigger);
	}

	/**
	 * Handy for using a common catch block for activation
	 * and initialization.
	 * 
	 * @param aCause the exception whose message is taken over; it is not kept as cause
	 */
	public InitializationException(UserVisibleException aCause)
	{
		// aCause must not be null, or getMessage() throws NullPointerException.
		super(aCause.getMessage()); 
	}
}
