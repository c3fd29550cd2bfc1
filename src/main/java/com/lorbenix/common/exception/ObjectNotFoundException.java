package com.lorbenix.common.exception;

import com.lorbenix.common.control.exception.UserVisibleException;

/**
 * The message is shown to the user, and UserVisibleException requires it to be non-empty.
 */
public class ObjectNotFoundException extends UserVisibleException
{
    /**
     * @param message no class names please. In fact, keep punctuation
     * to a minimum.
     */
    public ObjectNotFoundException(String message)
    {
        super(message);
    }
    public ObjectNotFoundException(String message, Throwable t)
    {
        super(message, t);
    }
}
