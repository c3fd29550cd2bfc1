package com.lorbenix.common.control;

/**
 * Allows an object to be cancelled
 */
public interface CanBeCancelled {

	/**
	 * Some parrallel thread wants to do stuff (like jump ship)
	 * @param reason - an indication why its being cancelled
	 */
	public void signalCancel(String reason);	
	
}
