/*
 * Bottom-left corner strip: handleMouseEvents shifts x and shrinks width by that amount while
 * height follows the drag, keeping the top-right corner fixed. setResizable changes only the
 * cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JSouthWestBorder extends AbstractAdvancedBorder
{
	public JSouthWestBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.ORANGE);
		setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the corner its extent in the parent BorderLayout.
	 */
	public JSouthWestBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleSouthWestResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable?Cursor.SW_RESIZE_CURSOR:Cursor.DEFAULT_CURSOR));
	}
}
