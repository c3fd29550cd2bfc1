package com.lorbenix.common.control;

/**
 * StepInSequence is an interface modeling a step in a composite sequence which can be one of several operations
 * or definitions for programmed actions.
 *
 * @see Verifiable
 * @see Initializable
 */
public interface StepInSequence extends Named, Verifiable, Initializable, Activatable {

	/**
	 * This method provides a hint that the step in sequence need not be performed.
	 *
	 * @return boolean indicating if a step can be optional
	 */
	public boolean isOptional();

}
