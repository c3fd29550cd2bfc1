package com.lorbenix.common.control;

import com.lorbenix.common.control.exception.ActivationException;

/**
 * Activatable is an interface modeling the ability of an object to be activated in the sense of
 * being put into a state where it goes from being programmed and configured to enabled and running.
 * This could mean for example that listeners need to be attached, but it could also mean some other
 * distinction of state.
 */
public interface Activatable {

	/**
	 * @param activate false will deactivate, true will activate.
	 */
	public void setActivated(boolean activate) throws ActivationException;

}
