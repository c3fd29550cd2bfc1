/*
 * A checked exception signalling expiry, with or without a message.
 */
package com.lorbenix.common.control.exception;

/**
 * Signals that something has expired.
 */
public class ExpirationException extends Exception
{
    /**
     * Leaves the message null.
     */
    public ExpirationException()
    {
    }
    public ExpirationException(String message)
    {
        super(message);
    }
}
