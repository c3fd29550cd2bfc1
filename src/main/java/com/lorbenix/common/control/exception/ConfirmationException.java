package com.lorbenix.common.control.exception;

/**
 * A throwable to cause a dialog or other implementation to ask
 * the user if they want to continue
 *
 */
public class ConfirmationException extends Exception
{


	public ConfirmationException(String message)
	{
		super(message);
	}

	/**
	 * Not user-visible, so there is no message check. The message comes from the trigger's
	 * toString, or is null if the trigger is null.
	 */
	public ConfirmationException(Throwable trigger)
	{
		super(trigger);
	}

	public ConfirmationException(String message, Throwable ex)
	{
		super(message, ex);
	}
}
