/*
 * Bottom-right corner strip: handleMouseEvents changes width and height only, so the window's
 * origin never moves. It shows a diagonal resize cursor, and setResizable changes only that
 * cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JSouthEastBorder extends AbstractAdvancedBorder
{
	public JSouthEastBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.PINK);
		setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the corner its extent in the parent BorderLayout.
	 */
	public JSouthEastBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleSouthEastResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable ? Cursor.SE_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
