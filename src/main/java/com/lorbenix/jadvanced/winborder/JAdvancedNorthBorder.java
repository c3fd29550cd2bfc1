/*
 * Abstract panel for the window's top edge, holding the north resize strips and a title row.
 * linkParentWindow stores the window and builds a top row of north-west, north and north-east
 * strips. It also builds a middle row with side strips around a title panel, whose center is a
 * move strip, and then calls the subclass's buildContent. The button setters depend on that build
 * because they add to titlePanel. The min, max and exit buttons share one listener that dispatches
 * on the action command to the window's minimize, maximize or dispose.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

abstract public class JAdvancedNorthBorder extends JPanel
{
	private static final String EXIT_COMMAND = "EXIT";
	private static final String MIN_COMMAND = "MIN";
	private static final String MAX_COMMAND = "MAX";
	private JAdvancedWindow window;
	private JPanel titlePanel;
	private JPanel buttonPanel;
	private ActionListener actionListener;

	/**
	 * titlePanel exists only after linkParentWindow has run, so this must be called after it.
	 */
	public void setMenuButton(AbstractButton c)
	{
		titlePanel.add(c,BorderLayout.WEST);
	}

	public void setMinButton(AbstractButton btn)
	{
		btn.setActionCommand(MIN_COMMAND);
		addButton(btn);
	}

	public void setMaxButton(AbstractButton btn)
	{
		btn.setActionCommand(MAX_COMMAND);
		addButton(btn);
	}

	public void setExitButton(AbstractButton btn)
	{
		btn.setActionCommand(EXIT_COMMAND);
		addButton(btn);
	}

	private void addButton(AbstractButton btn)
	{
		if(buttonPanel==null)
		{
			// Created with the first button, so all buttons sit side by side in call order with no
			// gaps.
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
			buttonPanel.setOpaque(false);
		}
		buttonPanel.add(btn);
		// Adding the same panel again just keeps it in the EAST slot.
		titlePanel.add(buttonPanel,BorderLayout.EAST);
		btn.addActionListener(getActionListener());
	}

	protected String getWindowTitle()
	{
		String s = window.getTitle();
		// A null title becomes empty, so callers can draw or measure it without a null check.
		if(s==null) return "";
		return s;
	}

	private ActionListener getActionListener()
	{
		// One listener instance is created lazily and shared by every button.
		if(actionListener!=null) return actionListener;
		actionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				String ac = e.getActionCommand();
				// Commands other than the three known ones are ignored.
				if(ac.equals(EXIT_COMMAND)) {
					window.dispose();
				}
				else if(ac.equals(MIN_COMMAND)) {
					window.minimize();
				}
				else if(ac.equals(MAX_COMMAND)) {
					window.maximize();
				}
			}
		};
		return actionListener;
	}

	protected abstract int getBorderSize();
	protected abstract int getCornerWidth();

	protected abstract void buildContent();

	public final void linkParentWindow(final JAdvancedWindow window)
	{
		this.window = window;
		buildBorders(this.window, getBorderSize(),getCornerWidth());
		// buildContent runs last, so subclasses can rely on the window and title panel set up
		// above.
		buildContent();
	}

	private void buildBorders(JAdvancedWindow window, final int borderSize, final int cornerWidth)
	{
		setLayout(new BorderLayout());

		JPanel pnlTOP = new JPanel();
		pnlTOP.setLayout(new BorderLayout());
		pnlTOP.setOpaque(false);
		pnlTOP.add(new JNorthWestBorder(window, new Dimension(cornerWidth,borderSize)), BorderLayout.WEST );
		pnlTOP.add(new JNorthBorder(window, new Dimension(0,borderSize)), BorderLayout.CENTER );
		pnlTOP.add(new JNorthEastBorder(window, new Dimension(cornerWidth,borderSize)), BorderLayout.EAST );
		add(pnlTOP, BorderLayout.NORTH );

		JPanel pnlCENTER = new JPanel();
		pnlCENTER.setLayout( new BorderLayout() );
		pnlCENTER.setOpaque(false);

		// The middle row reuses the corner strip classes at borderSize width, so grabbing just
		// below the top corners still resizes diagonally.
		pnlCENTER.add(new JNorthWestBorder(window, new Dimension(borderSize,0)), BorderLayout.WEST );

		titlePanel = new JPanel();
		titlePanel.setOpaque(false);
		titlePanel.setLayout(new BorderLayout());
		// The move strip fills the title row's center, so dragging anywhere there that the menu
		// button or window buttons do not cover moves the window.
		titlePanel.add(new JTitleBarBorder(window, new Dimension(0,0)), BorderLayout.CENTER);
		pnlCENTER.add(titlePanel);

		pnlCENTER.add(new JNorthEastBorder(window, new Dimension(borderSize,0)), BorderLayout.EAST );
		add(pnlCENTER, BorderLayout.CENTER);
	}
}
