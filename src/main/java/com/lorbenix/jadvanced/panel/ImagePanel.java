/*
 * Shows an image at its natural size, drawn behind its children, on a transparent panel that uses
 * an AbsoluteLayout for the components placed over it. An icon that failed to load is replaced by
 * an error text icon, and the preferred size follows whichever icon is drawn.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.graphics.IconFactory;
import com.lorbenix.jadvanced.layout.AbsoluteLayout;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{

	private Image image;

	public ImagePanel( ImageIcon image )
	{
		setImage( image );
		setLayout( new AbsoluteLayout() );
	}

	public ImagePanel( String imagePageName )
	{
		this( new ImageIcon( imagePageName ) );
	}

	public void setImage( ImageIcon imageIcon )
	{
		if ( imageIcon.getImageLoadStatus() == MediaTracker.ERRORED ) {
			imageIcon = IconFactory.newTextIconError( "Image file not found" );
		}

		setOpaque( false );
		image = imageIcon.getImage();
		setPreferredSize( new Dimension( imageIcon.getIconWidth(), imageIcon.getIconHeight() ) );
		repaint();
	}

	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		// Drawn after the superclass painting, unscaled, at the top-left corner.
		g.drawImage( image, 0, 0, this );
	}
}
