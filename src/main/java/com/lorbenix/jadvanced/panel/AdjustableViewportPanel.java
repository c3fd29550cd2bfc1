package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.button.ButtonFactory;
import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * This class wraps a {@link JViewport} without scrollbars and supplies
 * east/west buttons for horizontal scrolling when the view is wider than the extent.
 *
 */
public class AdjustableViewportPanel
	extends JPanel
{
	private JPanel			containerPanel;
	private JViewport		viewport;

	private AbstractButton	spareButton1;
	private AbstractButton	spareButton2;

	private AbstractButton	eastButton, westButton;
	private boolean			adjustButtonsShown;
	
	/**
	 * Pixels moved per button action; no range check is made.
	 */
	private int				deltaX	= 1;				// scroll by increments of pixels

	private Color			triangleColor;
	private Color			disabledTriangleColor;

	private int				viewWidth, extentWidth;

	/**
	 * Last position chosen by the buttons, kept so validate() can restore it when a relayout
	 * leaves the viewport at x = 0.
	 */
	private int				viewX;
	/**
	 * Guards re-entry: updateAdjustButtons() calls validate(), which would otherwise call it again
	 * without end.
	 */
	private boolean			updating;

	public AdjustableViewportPanel( Component view )
	{
		this( view, Color.BLACK, Color.LIGHT_GRAY );

	}
	public AdjustableViewportPanel( Component view, Color enabledColor, Color disabledColor )
	{
		this.triangleColor = enabledColor;
		this.disabledTriangleColor = disabledColor;

		buildContent();
		setContent( view );
	}

	/**
	 * This creates all the content <code>Component</code>s within this panel
	 * and attaches all the listeners.
	 */
	protected void buildContent()
	{
		eastButton = buildAdjustEastContent();
		eastButton.addActionListener( new AdjustButtonAdapter( eastButton, true ) );

		westButton = buildAdjustWestContent();
		westButton.addActionListener( new AdjustButtonAdapter( westButton, false ) );

		viewport = new JViewport();
		viewport.setOpaque( false );
		viewport.addComponentListener( new ComponentAdapter()
		{
			public void componentResized( ComponentEvent e )
			{
				updateViewMetrics();
				updateAdjustButtons();
			}
		} );

		containerPanel = PanelFactory.newClearPanel();
		containerPanel.add( viewport, BorderLayout.CENTER );

		// add stuff
		setLayout( new BorderLayout() );
		add( containerPanel, BorderLayout.CENTER );
	}
	protected AbstractButton buildAdjustEastContent()
	{
		AbstractButton b = ButtonFactory.createRepeaterButton( IconFactory.newTriangleIcon_E( new Dimension( 9, 9 ), triangleColor ) );
		b.setDisabledIcon( IconFactory.newTriangleIcon_E( new Dimension( 9, 9 ), disabledTriangleColor ) );
		b.setMargin( new Insets( 0, 0, 0, 0 ) );
		return b;
	}
	protected AbstractButton buildAdjustWestContent()
	{
		AbstractButton b = ButtonFactory.createRepeaterButton( IconFactory.newTriangleIcon_W( new Dimension( 9, 9 ), triangleColor ) );
		b.setDisabledIcon( IconFactory.newTriangleIcon_W( new Dimension( 9, 9 ), disabledTriangleColor ) );
		b.setMargin( new Insets( 0, 0, 0, 0 ) );
		return b;
	}

	public void setContent( Component content )
	{
		viewport.setView( content );
	}
	
	final private void updateViewMetrics()
	{
		// adjust content
		extentWidth = viewport.getExtentSize().width;
		// A view must be set before any resize or validate reaches here.
		viewWidth = viewport.getView().getSize().width;	
	}

	public void validate()
	{
		super.validate();

		updateViewMetrics();

		// Restore only when viewX still fits the new layout: view 500, extent 300 allows viewX
		// up to 200.
		if( viewport.getViewPosition().x == 0 )
		{
			if( viewX <= viewWidth - extentWidth )
			{
				viewport.setViewPosition( new Point( viewX, 0 ) );
			}
		}

		if( ! updating )
			updateAdjustButtons();
	}

	/**
	 * This will set the number of horizontal units to scroll on each button 
	 * click.  The default is 1 pixel.
	 */
	public void setDeltaX( int deltaX )
	{
		this.deltaX = deltaX;
	}

	private void updateAdjustButtons()
	{
		updating = true;

		// Buttons show only when the view is wider than the extent plus both buttons, e.g. view
		// 400 against extent 300 and two 20 px buttons (340). Unlaid-out buttons count as 0 wide.
		int adjustWidth = extentWidth + ( eastButton.getSize().width + westButton.getSize().width );

		// adjust button state
		eastButton.setEnabled( viewX < viewWidth - extentWidth );
		westButton.setEnabled( viewX != 0 );

		if( viewWidth > adjustWidth )
		{
			if( ! adjustButtonsShown )
			{
				add( eastButton, BorderLayout.EAST );
				add( westButton, BorderLayout.WEST );

				validate();
			}
			adjustButtonsShown = true;
		}
		else
		{
			if( adjustButtonsShown )
			{
				remove( eastButton );
				remove( westButton );

				validate();
			}
			adjustButtonsShown = false;
		}

		updating = false;
	}

	/**
	 * This forces the view to scroll so that the specified
	 * <code>Component</code> is as visible as possible.  The view
	 * will be scrolled only if necessary.
	 */
	public void makeVisible( Component c )
	{
		// scrollRectToVisible takes the viewport's coordinates, not the view's.
		viewport.scrollRectToVisible( SwingUtilities.convertRectangle( c.getParent(), c.getBounds(), viewport ) );
		viewX = viewport.getViewPosition().x;
		updateAdjustButtons();
	}

	private class AdjustButtonAdapter
		implements ActionListener
	{
		private AbstractButton	button;
		private boolean			forward = true;

		private AdjustButtonAdapter( AbstractButton button, boolean forward )
		{
			this.button = button;
			this.forward = forward;
		}

		public void actionPerformed( ActionEvent e )
		{
			Point p = viewport.getViewPosition();

			if( forward )
			{
				p.x += deltaX;
				// Clamp so the view's right edge never passes the extent: view 500, extent 300
				// caps x at 200.
				if( p.x + extentWidth > viewWidth )
				{
					p.x = viewWidth - extentWidth;
				}
			}
			else
			{
				p.x -= deltaX;
				if( p.x < 0 )
				{
					p.x = 0;
				}
			}

			viewX = p.x;
			viewport.setViewPosition( p );

			updateAdjustButtons();
		}
	}
}
