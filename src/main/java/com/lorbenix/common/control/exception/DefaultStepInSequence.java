package com.lorbenix.common.control.exception;

import com.lorbenix.common.control.StepInSequence;

import java.io.Serializable;

/**
 * A no-op step activity. It won't have a descriptive string to tell a user what it does, 
 * so for that purpose, make a specific subclass
 *
 */
public class DefaultStepInSequence implements StepInSequence, Serializable
{
	private String name;

	public DefaultStepInSequence(String aName)
	{
		this.name = aName;
	}

	public String getName()
	{
		return this.name;
	}

	/**
	 * The name may change after construction; null is not rejected.
	 */
	public void setName(String newName) {
		name = newName;
	}

	public boolean isOptional()
	{
		return false;
	}

	/**
	 * Initialize, setActivated and verify all return without doing anything, so this step never
	 * throws.
	 */
	public void initialize() throws InitializationException
	{
	}

	public void setActivated(boolean activeSetting) throws ActivationException
	{
	}
	public void verify() throws VerificationException
	{
	}
}
