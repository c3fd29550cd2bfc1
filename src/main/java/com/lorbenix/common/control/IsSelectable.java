package com.lorbenix.common.control;

/**
 * IsSelectable is an interface which models the ability to select an object.
 * Considerations for normal Swing use and proper Model/View/Controller will aid
 * in knowing when to implement this / or register a listener.
 */
public interface IsSelectable {

	/**
	 * @param select - whether selected.
	 */
	public void setSelected(boolean select);

}
