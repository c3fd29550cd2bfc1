package com.lorbenix.common.control;

/**
 * IsStoppable is an interface which models the ability for an object to 'halt'.
 * For example, this could be implemented for windows which are doing a training
 * or simulation, or an engine.
 */
public interface IsStoppable {

	/**
	 * @return boolean indicating whether the stop operation was successful.
	 */
	public boolean doStop();

}
