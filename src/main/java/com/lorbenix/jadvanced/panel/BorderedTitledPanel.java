/*
 * Adds a row of up to three title labels (west, center and east) above the wrapped content, inside
 * the image border that BorderedPanel builds. buildContent is called from the BorderedPanel
 * constructor; it stacks an empty title panel over the content and hands the pair to the
 * superclass. Each setTitleAt method creates its label on first use and afterwards only changes
 * that label's text. setForeground and setFont copy their values onto whichever labels exist.
 */
package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The title fields go across the top of the main panel content and are not part of
 * the border.  They are on an internal panel within the content panel.
 *
 */
public class BorderedTitledPanel
	extends BorderedPanel
{
	protected JLabel	_labelW, _labelC, _labelE;
	/**
	 * Assigned while the superclass constructor runs, so giving this field an initializer would
	 * run afterwards and wipe it.
	 */
	protected JPanel	_panelTitle;

	public BorderedTitledPanel( File folder, String prefix, JComponent comp )
	{
		super( folder, prefix, comp );
	}

	protected JPanel buildContent( JComponent panelContent )
	{
		_panelTitle = PanelFactory.newClearPanel();

		JPanel fullContent = PanelFactory.newClearPanel();
		fullContent.add( _panelTitle, BorderLayout.NORTH );
		fullContent.add( panelContent, BorderLayout.CENTER );

		return super.buildContent( fullContent );
	}

	protected JLabel buildTitleLabel( String title, int align )
	{
		JLabel l = new JLabel( title, align );
		l.setForeground( getForeground() );
		l.setFont( getFont() );
		return l;
	}

	public void setForeground( Color c )
	{
		super.setForeground( c );
		// The null checks let these setters run before any title label has been created.
		if( _labelW != null ) _labelW.setForeground( c );
		if( _labelC != null ) _labelC.setForeground( c );
		if( _labelE != null ) _labelE.setForeground( c );
	}

	public void setFont( Font f )
	{
		super.setFont( f );
		if( _labelW != null ) _labelW.setFont( f );
		if( _labelC != null ) _labelC.setFont( f );
		if( _labelE != null ) _labelE.setFont( f );
	}

	public void setTitleAtWest( String title )
	{
		if( _labelW == null )
		{
			_labelW = buildTitleLabel( title, SwingConstants.LEFT );
			_panelTitle.add( _labelW, BorderLayout.WEST );
			// validate re-lays out the panel so that the newly added label is shown.
			validate();
		}
		else
		{
			_labelW.setText( title );
		}
	}

	public void setTitleAtCenter( String title )
	{
		if( _labelC == null )
		{
			_labelC = buildTitleLabel( title, SwingConstants.CENTER );
			_panelTitle.add( _labelC, BorderLayout.CENTER );
			validate();
		}
		else
		{
			_labelC.setText( title );
		}
	}

	public void setTitleAtEast( String title )
	{
		if( _labelE == null )
		{
			_labelE = buildTitleLabel( title, SwingConstants.RIGHT );
			_panelTitle.add( _labelE, BorderLayout.EAST );
			validate();
		}
		else
		{
			_labelE.setText( title );
		}
	}
}
