package com.lorbenix.common.control.exception;

/**
 * A specific exception class to wrap a clone attempt
 */
public class CloneFailedException extends Exception
{
	/**
	 * Uses the fixed message "Clone failed" and keeps the exception as cause.
	 */
	public CloneFailedException(Throwable anException)
	{
		super("Clone failed", anException);
	}
	public CloneFailedException(String aMessage, Throwable anException)
	{
		super(aMessage, anException);
	}
}
