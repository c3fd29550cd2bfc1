/*
 * Top-left corner strip: handleMouseEvents shifts both origin coordinates and shrinks width and
 * height by the same amounts, so the bottom-right corner stays fixed. setResizable changes only
 * the cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JNorthWestBorder extends AbstractAdvancedBorder
{
	public JNorthWestBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the corner its extent in the parent BorderLayout.
	 */
	public JNorthWestBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleNorthWestResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable ? Cursor.NW_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
