package com.lorbenix.common.control;

/**
 * IsViewable models the ability to view an object.
 */
public interface IsViewable {

	/**
	 * This method implies no change in the model per se (its import characteristic),
	 * although a view incurred by the call might. An example of such an operation might be
	 * bringing up a selection from a string literal set (because its a DataList), or the
	 * nodes of an XML Document.
	 * @return bool indicating success
	 */
	public boolean doView();

}
