package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.UserCancelledException;

/**
 * PromptBeforeExit is an interface which gives an object which implements it the ability to perform
 * a "last call" validation check before it can exit the system.
 */
public interface PromptBeforeExit {
	/**
	 * A "last call" to enable a save of state, or other important things the application
	 * Should do before it completely shuts down
	 * @return boolean indicating whether to exit
	 */
	public boolean allowExit() throws UserCancelledException;

}
