/*
 * Right-edge strip: handleMouseEvents changes only the window's width, keeping the left side
 * fixed. It shows a horizontal resize cursor, and setResizable changes only that cursor.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JEastBorder extends AbstractAdvancedBorder
{
	public JEastBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.MAGENTA);
		setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	}
	/**
	 * The preferred size gives the strip its thickness in the parent BorderLayout.
	 */
	public JEastBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleEastResize(me);
	}

	public void setResizable(boolean resizable)
	{
		setCursor(Cursor.getPredefinedCursor(resizable?Cursor.E_RESIZE_CURSOR:Cursor.DEFAULT_CURSOR));
	}

}
