/*
 * Bottom-edge strip: handleMouseEvents changes only the window's height, keeping the top fixed. It
 * shows a vertical resize cursor, and setResizable changes only that cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JSouthBorder extends AbstractAdvancedBorder
{
	public JSouthBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.YELLOW);
		setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the strip its thickness in the parent BorderLayout.
	 */
	public JSouthBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleSouthResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable?Cursor.S_RESIZE_CURSOR:Cursor.DEFAULT_CURSOR));
	}
}
