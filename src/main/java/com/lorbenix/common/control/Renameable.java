package com.lorbenix.common.control;

/**
 * Allows a "name" property to be renamed.
 */
public interface Renameable extends Named {
	/**
	 * Resets the 'name',<code>name</code> being the same as it was before.
	 */
	public void voidRename();

	/**
	 * @return boolean indicating if the name was changed.
	 */
	public boolean isRenamed();

	/**
	 * @param name
	 */
	public void setName(String name);

}
