package com.lorbenix.common.control.exception;

/**
 * An exception whose message is meant to be shown to the user,
 * so it must have a non-empty message.
 *
 */
public class UserVisibleException extends Exception
{

	/**
	 * False by default. It is set only by seeLog and never cleared.
	 */
	private boolean showLog = false; 
	public UserVisibleException(String message)
	{
		super(message);
		// The check runs after super. A null or empty message throws IllegalArgumentException, so
		// no instance is created.
		checkMessage(message);
	}

	public UserVisibleException(String message, Throwable ex)
	{
		super(message, ex);
		checkMessage(message);
	}
	
	private void checkMessage(String message)
	{
		if (message == null || message.length() == 0)
		{
			throw new IllegalArgumentException("A UserVisibleException MUST NOT have a null or \"\" (empty) message");
		}
	}
	/**
	 * Call this to make the implementer show the log. 
	 * @return itself (for chaining so you don't need two statements).
	 */
	public final UserVisibleException seeLog()
	{
		// Returns this, so the call can go inside a throw expression.
		showLog = true;
		return this;
	}
	public final boolean shouldUserSeeLog()
	{
		return showLog;
	}
}
