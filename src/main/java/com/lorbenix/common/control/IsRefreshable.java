package com.lorbenix.common.control;

/**
 * Implemented by objects whose views must resync after a model change.
 */
public interface IsRefreshable {

	/**
	 * This method implies a change in the model - hence some sort of refresh or synchronization
	 * with the model and the views on the model.
	 * @return boolean indicating success
	 */
	public boolean doRefresh();

}
