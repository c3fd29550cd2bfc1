package com.lorbenix.common.control;

/**
 * Similar to IsStoppable
 */
public interface IsStartable {

	/**
	 * @return boolean indicating whether the start operation was successful.
	 */
	public boolean doStart();

}
