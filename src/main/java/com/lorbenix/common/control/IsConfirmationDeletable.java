package com.lorbenix.common.control;

/**
 * Similar to IsDeletable, except it does the confirmation dialog
 */
public interface IsConfirmationDeletable extends IsDeletable {

	/**
	 * This method does the confirmation dialog and whether to delete.
	 * @return boolean - whether the delete was performed.
	 */
	public boolean doConfirm();

	

}
