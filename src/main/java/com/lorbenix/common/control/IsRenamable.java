package com.lorbenix.common.control;

/**
 * Indicates a Face object is renamable
 */
public interface IsRenamable {
	
	/**
	 * @return boolean will return false if invalid
	 */
	public boolean doRename();
	
}
