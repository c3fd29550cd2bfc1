/*
 * Abstract panel for the window's bottom edge. linkParentWindow places south-west and south-east
 * corner strips cornerWidth wide on either side of a south strip that fills the rest, all
 * borderSize tall, using sizes from the subclass.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

abstract public class JAdvancedSouthBorder extends JPanel
{
	protected abstract int getBorderSize();
	protected abstract int getCornerWidth();

	public final void linkParentWindow(final JAdvancedWindow window)
	{
		buildBorders(window, getBorderSize(),getCornerWidth());
	}

	private void buildBorders(JAdvancedWindow window, final int borderSize, final int cornerWidth)
	{
		setLayout(new BorderLayout());
		Dimension d;
		d = new Dimension(cornerWidth,borderSize);
		add(new JSouthWestBorder(window, d), BorderLayout.WEST );

		// Zero width lets BorderLayout stretch the strip across the space between the corners.
		d = new Dimension(0,borderSize);
		add(new JSouthBorder(window, d), BorderLayout.CENTER );

		d = new Dimension(cornerWidth,borderSize);
		add(new JSouthEastBorder(window, d), BorderLayout.EAST );
	}
}
