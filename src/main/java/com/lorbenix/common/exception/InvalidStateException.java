package com.lorbenix.common.exception;

/**
 * Thrown when an object is in a state that doesn't allow the requested operation.
 *
 */
public class InvalidStateException extends RuntimeException 
{
	public InvalidStateException(String aMessage)
	{
		super (aMessage);
	}
	public InvalidStateException(String aMessage, Throwable aTrigger)
	{
		super (aMessage, aTrigger);
	}
	/**
	 * Unchecked. The message comes from the trigger's toString, or is null if the trigger is null.
	 */
	public InvalidStateException(Throwable aTrigger)
	{
		super (aTrigger);
	}
}
