/*
 * Lets an object supply a Swing component that shows its properties.
 */
package com.lorbenix.common.control;

import javax.swing.JComponent;

public interface HasProperties {

	public JComponent getPropComponent();
	
}
