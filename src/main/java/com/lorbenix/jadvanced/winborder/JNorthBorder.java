/*
 * Top-edge strip: handleMouseEvents shifts the window's y and changes its height by the opposite
 * amount, so the bottom stays fixed. setResizable changes only the vertical resize cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JNorthBorder extends AbstractAdvancedBorder
{
	public JNorthBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.CYAN);
		setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the strip its thickness in the parent BorderLayout.
	 */
	public JNorthBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleNorthResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable ? Cursor.N_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
