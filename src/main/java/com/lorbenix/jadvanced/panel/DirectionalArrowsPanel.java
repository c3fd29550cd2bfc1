/*
 * Provides two small arrow buttons, an east-pointing one above a west-pointing one, stacked in a
 * two-row grid with a 2-pixel gap. Callers attach their own actions through the access methods,
 * and setEnabled switches both buttons together.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

public class DirectionalArrowsPanel extends JComponent
{

	/**
	 * Size passed to IconFactory for both triangle icons.
	 */
	protected static final Dimension SIZE_ARROW = new Dimension( 9, 9 );

	private AbstractButton controlLeft;
	private AbstractButton controlRight;

	public DirectionalArrowsPanel()
	{
		controlRight = buildButton_Right();
		controlLeft = buildButton_Left();
		setLayout( new GridLayout( 2, 1, 0, 2 ) );
		setBorder( BorderFactory.createEmptyBorder( 2, 0, 1, 0 ) );

		add( controlRight );
		add( controlLeft );
	}

	protected AbstractButton buildButton_Right()
	{
		AbstractButton cButton = new JButton( IconFactory.newTriangleIcon_E( SIZE_ARROW, Color.BLACK ) );
		moldControlButton( cButton );
		return cButton;
	}

	protected AbstractButton buildButton_Left()
	{
		AbstractButton button = new JButton( IconFactory.newTriangleIcon_W( SIZE_ARROW, Color.BLACK ) );
		moldControlButton( button );
		return button;
	}

	/**
	 * Applied to both buttons; a 1-pixel margin keeps each button tight around its 9-by-9 icon.
	 */
	protected void moldControlButton( AbstractButton button )
	{
		button.setMargin( new Insets( 1, 1, 1, 1 ) );
	}

	public AbstractButton accessButton_Right()
	{
		return controlRight;
	}

	public AbstractButton accessButton_Left()
	{
		return controlLeft;
	}

	public void setEnabled( boolean b )
	{
		// The null check lets this override run before the constructor has assigned the buttons.
		if ( controlRight != null ) {
			controlRight.setEnabled( b );
			controlLeft.setEnabled( b );
		}
	}
}
