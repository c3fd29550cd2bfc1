package com.lorbenix.common.control;

/**
 * IsDeletable is an interface which models the ability for an object to be deleted.
 */
public interface IsDeletable {

	/**
	 * This method implies (but isn't required) updating the model (if there is one).
	 * @return boolean - whether the delete was performed.
	 */
	public boolean doDelete();

}
