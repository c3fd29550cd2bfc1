package com.lorbenix.common.control;

/**
 * Implemented by objects whose edits must update the backing model.
 */
public interface IsEditable {

	/**
	 * This method implies and requires updating the model (the import characteristic)
	 * bool result is really only boolean as far as success or not - not necessarily any logical operation.
	 * The call to this method is the query.
	 * @return whether the edit was successful.
	 */
	public boolean doEdit();

}
