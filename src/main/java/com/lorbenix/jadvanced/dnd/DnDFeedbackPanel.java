package com.lorbenix.jadvanced.dnd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Panel that changes its background while a drag is over it and restores its colour and opacity on
 * exit.
 */
public class DnDFeedbackPanel extends JPanel implements DnDFeedbackListener
{
	/**
	 * Map of status keys to names, and of names to Colors
	 */
	private Map colorMap;

	private static final Color DEFAULT_VALID_COLOR = Color.GREEN;
	private static final Color DEFAULT_INVALID_COLOR = Color.RED;
	private static final Color DEFAULT_NEUTRAL_COLOR = Color.WHITE;

	private Color validColor = DEFAULT_VALID_COLOR;
	private Color invalidColor = DEFAULT_INVALID_COLOR;
	/**
	 * Stays null until setColorNormal is called; dragExited applies this value.
	 */
	private Color normalColor;
	private boolean specialOpaque;

	public DnDFeedbackPanel()
	{
		this(new BorderLayout());
	}

	public DnDFeedbackPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * 
	 * @param flag
	 *          whether panel should be opaque
	 */
	public void setSpecialOpaque(boolean flag)
	{
		specialOpaque = flag;
		setOpaque(flag);
	}

	/**
	 * color that panel should have when no drag is active
	 * 
	 * @param c
	 */
	public void setColorNormal(Color c)
	{
		normalColor = c;
		setBackground(c);
	}

	/**
	 * feedback color when drag is active and is ok
	 * 
	 * @param c
	 */
	public void setColorValid(Color c)
	{
		validColor = c;
	}

	/**
	 * feedback color when drag is active but is not ok
	 * 
	 * @param c
	 */
	public void setColorInvalid(Color c)
	{
		invalidColor = c;
	}

	/**
	 * Records the current opacity and forces the panel opaque so the feedback background is
	 * painted. A second dragEntered before dragExited records the forced true.
	 */
	private void saveOpaqueState()
	{
		specialOpaque = isOpaque();
		setOpaque(true);
	}

	public void dragEntered(boolean isValid)
	{
		saveOpaqueState();
		if (isValid)
			setBackground(validColor);
		else
			setBackground(invalidColor);
	}

	public void dragEntered(int status)
	{
		saveOpaqueState();
		// With no color map every status shows the neutral color.
		if (colorMap == null)
		{
			setBackground(DEFAULT_NEUTRAL_COLOR);
			return;
		}
		// Two lookups: the status key gives a name, and the name gives the Color. An unknown
		// status falls back to the neutral color.
		Object name = colorMap.get(new Integer(status));

		if (name == null)
			setBackground(DEFAULT_NEUTRAL_COLOR);
		else
			setBackground((Color) colorMap.get(name));
	}

	public void dragEntered(String status)
	{
		saveOpaqueState();
		if (colorMap == null)
		{
			setBackground(DEFAULT_NEUTRAL_COLOR);
			return;
		}
		Object name = colorMap.get(status);
		if (name == null)
			setBackground(DEFAULT_NEUTRAL_COLOR);
		else
			setBackground((Color) colorMap.get(name));
	}

	/**
	 * Undoes dragEntered: normal background and the opacity saved on entry.
	 */
	public void dragExited()
	{
		setBackground(normalColor);
		setOpaque(specialOpaque);
	}
}
