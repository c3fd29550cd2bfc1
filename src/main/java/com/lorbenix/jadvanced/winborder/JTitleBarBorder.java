/*
 * Title strip: handleMouseEvents moves the window by the drag without changing its size, under a
 * move cursor. setResizable is empty, so the strip still moves the window either way.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JTitleBarBorder extends AbstractAdvancedBorder
{
	public JTitleBarBorder(JAdvancedWindow window)
	{
		super(window);
		setBackground(Color.RED);
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}
	/**
	 * The title row sizes this strip through its layout, so a zero preferred size still works.
	 */
	public JTitleBarBorder(JAdvancedWindow window, Dimension preferredSize)
	{
		this(window);
		setPreferredSize(preferredSize);
	}

	public void handleMouseEvents(MouseEvent me)
	{
		handleTitleBarMove(me);
	}

	public void setResizable(boolean resizable)
	{
	}
}
