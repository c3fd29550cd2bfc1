/*
 * A label that paints its own background from three images: a west cap, a repeated middle tile and
 * an east cap. It then draws its text roughly centred vertically. Horizontal placement follows
 * getAlignmentX: left starts after the west cap, centre uses the whole width, and any other value
 * ends the text before the east cap.
 */
package com.lorbenix.jadvanced.panel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelPanel extends JLabel
{

	protected Image _imgW, _imgE, _imgC;
	protected int _tabW, _tabE, _span;

	public LabelPanel( ImageIcon tabW, ImageIcon tabE, ImageIcon span )
	{
		_tabW = tabW.getIconWidth();
		_tabE = tabE.getIconWidth();
		_span = span.getIconWidth();
		_imgW = tabW.getImage();
		_imgE = tabE.getImage();
		_imgC = span.getImage();
	}

	public void paint( Graphics g )
	{
		Dimension size = getSize();
		g.drawImage( _imgW, 0, 0, this );
		// Middle tiles fill between the caps. The east cap is drawn afterwards and covers any
		// overrun. A span image with no width draws no tiles.
		for (int i = _tabW; _span > 0 && i < size.width - _tabE; i += _span) {
			g.drawImage( _imgC, i, 0, this );
		}

		g.drawImage( _imgE, size.width - _tabE, 0, this );
		g.setFont( getFont() );
		g.setColor( getForeground() );
		FontMetrics fm = g.getFontMetrics();
		String text = getText();
		// Baseline is half the height plus a third of the font height: a 40-pixel label with a
		// 15-pixel font height gives 20 + 5 = 25.
		int yy = size.height / 2 + fm.getHeight() / 3;
		float alint = getAlignmentX();
		// Exact float comparison with the Component constants, so only those exact values choose
		// left or centre placement.
		if ( alint == LEFT_ALIGNMENT ) {
			g.drawString( text, _tabW, yy );
		} else if ( alint == CENTER_ALIGNMENT ) {
			int len = fm.stringWidth( text );
			g.drawString( text, size.width / 2 - len / 2, yy );
		} else {
			int len = fm.stringWidth( text );
			g.drawString( text, size.width - _tabE - len, yy );
		}
	}
}
