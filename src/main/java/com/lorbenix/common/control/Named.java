package com.lorbenix.common.control;

/**
 * Named is an interface which allows the case that an object should have a
 * "Name". There are many ways to do this in java, so this interface just gives
 * a way of knowing that it is okay to call "getName()".
 */
public interface Named {

	/**
	 * Lets callers read a name without knowing the concrete type.
	 */
	public String getName();

}
