package com.lorbenix.common.control.exception;

import com.lorbenix.common.control.Named;

/**
 * Thrown when a name is already in use.
 */
public class NameCollisionException extends UserVisibleException implements Named
{
	private String name = null;
	/**
	 * @param aName the name that is already in use; the message is built from it
	 */
	public NameCollisionException(String aName)
	{
		// A name of "foo" gives "foo already in use.". A null name gives "null already in use.",
		// which still passes the non-empty check.
		super (aName+" already in use.");
		this.name = aName;
	}

	/**
	 * @param aName should be the name that the user tried
	 * and aMessage should be something the user would understand.
	 */
	public NameCollisionException(String aName, String aMessage)
	{
		// aMessage must be non-empty, or the constructor throws IllegalArgumentException.
		super(aMessage);
		this.name = aName;
	}
	public NameCollisionException(String aName, Throwable aCause)
	{
		// This uses a fixed generic message, so the name is reachable only through getName.
		super("A name collision occurred", aCause);
		this.name = aName;
	}
	public NameCollisionException(String aName, String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
		this.name = aName;
	}
	/**
	 * @return the name that collided
	 */
	public String getName()
	{
		return name;
	}
}
