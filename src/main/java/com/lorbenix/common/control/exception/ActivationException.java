package com.lorbenix.common.control.exception;

/**
 * A user-visible exception signalling that activating or deactivating
 * something failed.
 * 
 */
public class ActivationException extends UserVisibleException
{

	/**
	 * The message must be non-empty, because UserVisibleException rejects null or empty text.
	 */
	public ActivationException(String Message)
	{
		super(Message);
	}

	public ActivationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
