package com.lorbenix.common.control;

/**
 * Used to specify that an object may be 'stalled'
 */
public interface IsStallable {
	
	/**
	 * @return whether the stalled operation was succesful.
	 */
	public boolean stall();

}
