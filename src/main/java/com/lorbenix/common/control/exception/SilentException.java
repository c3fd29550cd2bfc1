package com.lorbenix.common.control.exception;

/**
 * Cause the implementer to keep the exception quiet rather than to inform the user.
 *
 */
public class SilentException extends RuntimeException
{
	public SilentException(String message)
	{
		super(message);
	}

	/**
	 * Unchecked, so it needs no throws clause. The message comes from the cause's toString.
	 */
	public SilentException(Throwable except)
	{
		super(except);
	}

	public SilentException(String message, Throwable except)
	{
		super(message, except);
	}
}
