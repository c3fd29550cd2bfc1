package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class wraps a content panel with a border defined by 8 images
 * with the following names:<p>
 * <code><ul><li>prefixN.gif</li><li>prefixE.gif</li><li>...</li></ul></code>
 *
 */
public class BorderedPanel
	extends JPanel
{
	private File	folder;
	private String	prefix;

	/**
	 * "prefix" is prepended to the image names that contain the individual side
	 * images used to build the border.
	 * <p>
	 * The folder specified should contain the following images:
	 * "prefixN.gif", "prefixNE.gif", "prefixW.gif", "prefixE.gif" [...] etc.
	 */
	public BorderedPanel( File folder, String prefix, JComponent center )
	{
		this.folder = folder;
		this.prefix = prefix;
		setLayout( new BorderLayout() );

		// Any exception while building the border falls back to the bare content; removeAll()
		// discards whatever was added before the failure.
		try
		{
			add( buildContent( center ), BorderLayout.CENTER );
		}
		catch( Exception e )
		{
			removeAll();
			add( center, BorderLayout.CENTER );
		}
	}

	/**
	 * Called from the constructor, so an override runs before the subclass constructor body.
	 * Corners are fixed images; N, S, W and E are tiled around the content.
	 */
	protected JPanel buildContent( JComponent panelContent )
	{
		JPanel blocks = PanelFactory.newClearPanel();
		blocks.add( new ImagePanel( buildImage( "NW" ) ), BorderLayout.WEST );
		blocks.add( new TiledImagePanel( buildImage( "N" ), false, true ), BorderLayout.CENTER );
		blocks.add( new ImagePanel( buildImage( "NE" ) ), BorderLayout.EAST );

		JPanel bottomBlocks = PanelFactory.newClearPanel();
		bottomBlocks.add( new ImagePanel( buildImage( "SW" ) ), BorderLayout.WEST );
		bottomBlocks.add( new TiledImagePanel( buildImage( "S" ), false, true ), BorderLayout.CENTER );
		bottomBlocks.add( new ImagePanel( buildImage( "SE" ) ), BorderLayout.EAST );

		JPanel sides = PanelFactory.newClearPanel();
		sides.add( new TiledImagePanel( buildImage( "W" ), true, false ), BorderLayout.WEST );
		sides.add( panelContent, BorderLayout.CENTER );
		sides.add( new TiledImagePanel( buildImage( "E" ), true, false ), BorderLayout.EAST );

		JPanel content = PanelFactory.newClearPanel();
		content.add( blocks, BorderLayout.NORTH );
		content.add( sides, BorderLayout.CENTER );
		content.add( bottomBlocks, BorderLayout.SOUTH );
		return content;
	}

	private ImageIcon buildImage( String name )
	{
		// For example folder "img", prefix "blue" and name "NE" give img/blueNE.gif as an absolute
		// path.
		return new ImageIcon( new File( folder, prefix + name + ".gif" ).getAbsolutePath() );
	}

}
