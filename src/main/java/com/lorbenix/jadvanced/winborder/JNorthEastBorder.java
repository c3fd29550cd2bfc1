/*
 * Top-right corner strip: handleMouseEvents moves the top edge through y and height and the right
 * edge through width, keeping the left side fixed. setResizable changes only the diagonal cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JNorthEastBorder extends AbstractAdvancedBorder
{
	public JNorthEastBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.BLACK);
		setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the corner its extent in the parent BorderLayout.
	 */
	public JNorthEastBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleNorthEastResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable ? Cursor.NE_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
