/*
 * Paints a background image centred, tiled or stretched over a component. If the image did not
 * load, it paints a checkerboard instead. setBackdrop loads the image and records its size,
 * setMode selects the layout, and paintOnParent draws on each paint call.
 */
package com.lorbenix.jadvanced.backdrop;

import com.lorbenix.jadvanced.graphics.paint.CheckerboardTexturePaint;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class JAdvancedImageBackdrop implements AdvancedBackdrop {
	/**
	 * Layout modes for setMode. paintOnParent treats any value other than TILE or STRETCH as
	 * CENTER.
	 */
	public static final int CENTER  = 0;
	public static final int TILE    = 1;
	public static final int STRETCH = 2;

	public JAdvancedImageBackdrop(String backdropFileName) {
		setBackdrop(backdropFileName);
		setMode(CENTER);
	}

	public void setProperties(Object property) {
	}

	public void setBackdrop(String backdropFileName) {
		ImageIcon bigImageIcon = new ImageIcon(backdropFileName);

		// The image is kept only if loading finished completely. Otherwise image and imageSize are
		// both null, and painting falls back to the checkerboard.
		if (bigImageIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.image = bigImageIcon.getImage();
			this.imageSize = new Dimension(bigImageIcon.getIconWidth(), bigImageIcon.getIconHeight());
		} else {
			this.image = null;
			this.imageSize = null;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void paintOnParent(Graphics g, JComponent parentWell) {
		Dimension size = parentWell.getSize();

		if (image != null) {
			if (mode == STRETCH) {
				g.drawImage(
						  image,
						  0, 0, size.width, size.height,
						  0, 0, imageSize.width, imageSize.height,
						  parentWell
				);
			} else if (mode == TILE) {
				// Using <= covers a partly visible last row and column. For example, a width of
				// 250 with a 100-pixel image gives px 0, 1, 2, so tiles start at x 0, 100 and 200.
				for (int py = 0; py <= size.height / imageSize.height; py++) {
					for (int px = 0; px <= size.width / imageSize.width; px++) {
						g.drawImage(
								  image,
								  px * imageSize.width,
								  py * imageSize.height,
								  parentWell
						);
					}
				}
			} else {
				// Centring offset example: a 300-wide component with a 100-wide image gives 150 -
				// 50 = 100. An image larger than the component gets a negative offset and is
				// cropped equally on both sides.
				g.drawImage(
						  image,
						  size.width / 2 - imageSize.width / 2 ,
						  size.height / 2 - imageSize.height / 2,
						  parentWell
				);
			}
		} else {
			Graphics2D g2d = (Graphics2D)g;
			g2d.setPaint(new CheckerboardTexturePaint());
			g2d.fill(new Rectangle(size));
		}
	}

	private Image image = null;
	private Dimension imageSize;
	private int mode;
}
