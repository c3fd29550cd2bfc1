package com.lorbenix.common.exception;

/**
 * Cause the implementer to alarm the user that the app is out of memory.
 *
 */
public class MemoryWarningException extends Exception
{
	public MemoryWarningException(String message)
	{
		super(message);
	}

	public MemoryWarningException(String message, Throwable except)
	{
		super(message, except);
	}

	/**
	 * Checked. The message is taken from the cause's toString.
	 */
	public MemoryWarningException(Throwable except)
	{
		super(except);
	}
}
