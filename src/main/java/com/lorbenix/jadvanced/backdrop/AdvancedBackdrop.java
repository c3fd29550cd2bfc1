/*
 * Contract for objects that paint a background across an entire Swing component.
 */
package com.lorbenix.jadvanced.backdrop;

import java.awt.Graphics;

import javax.swing.JComponent;

public interface AdvancedBackdrop {
	void setProperties(Object property);

	void paintOnParent(Graphics g, JComponent parentWell);
}
