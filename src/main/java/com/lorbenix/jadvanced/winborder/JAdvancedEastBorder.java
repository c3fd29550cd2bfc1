/*
 * Abstract panel for the window's east edge. linkParentWindow fills the center with an east resize
 * strip borderSize wide and puts a south-east corner strip cornerHeight tall at the bottom, using
 * sizes from the subclass.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

abstract public class JAdvancedEastBorder extends JPanel
{
	protected abstract int getBorderSize();
	protected abstract int getCornerHeight();

	public final void linkParentWindow(final JAdvancedWindow window)
	{
		buildBorders(window, getBorderSize(),getCornerHeight());
	}

	private void buildBorders(JAdvancedWindow window, final int borderSize, final int cornerHeight)
	{
		setLayout(new BorderLayout());
		Dimension d;
		// Zero height lets BorderLayout stretch the strip down to the corner.
		d = new Dimension(borderSize,0);
		add(new JEastBorder(window, d), BorderLayout.CENTER );

		d = new Dimension(borderSize,cornerHeight);
		add(new JSouthEastBorder(window, d), BorderLayout.SOUTH );
	}
}
