/*
 * Lets an object handle a double click, reporting the outcome as a boolean.
 */
package com.lorbenix.common.control;

public interface IsDoubleClickable {

	public boolean doDoubleClick();

}
