package com.lorbenix.common.control.exception;

/**
 * An unchecked counterpart of UserVisibleException, for messages that can
 * be shown to the user without a stack trace.
 */
public class UserVisibleRuntimeException extends RuntimeException
{

	public UserVisibleRuntimeException(String message)
	{
		// Unlike UserVisibleException, the message is not checked, so null or empty text is
		// accepted.
		super(message);
	}

	public UserVisibleRuntimeException(String message, Throwable ex)
	{
		super(message, ex);
	}

	/**
	 * Wraps a checked UserVisibleException, keeping its message.
	 *
	 * @param aCause the wrapped exception
	 */
	public UserVisibleRuntimeException(UserVisibleException aCause)
	{
		// Keeps both the message and the cause. aCause must not be null.
		super(aCause.getMessage(), aCause);
	}

}
