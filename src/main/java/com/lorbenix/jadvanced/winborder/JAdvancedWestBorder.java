/*
 * Abstract panel for the window's west edge. linkParentWindow fills the center with a west resize
 * strip borderSize wide and puts a south-west corner strip cornerHeight tall at the bottom, using
 * sizes from the subclass.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

abstract public class JAdvancedWestBorder extends JPanel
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
		add(new JWestBorder(window, d), BorderLayout.CENTER );

		d = new Dimension(borderSize,cornerHeight);
		add(new JSouthWestBorder(window, d), BorderLayout.SOUTH );
	}
}
