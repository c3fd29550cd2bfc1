package com.lorbenix.common.exception;

/**
 * Signals a problem with XML processing.
 */
public class XMLException extends Exception
{
    public XMLException(String message)
    {
        super(message);
    }

    /**
     * Keeps except as cause, so the underlying failure stays reachable through getCause().
     */
    public XMLException(String message, Throwable except)
    {
        super(message, except);
    }
}
