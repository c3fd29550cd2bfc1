package com.lorbenix.jadvanced.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

public class JAdvImageFactory {

	/**
	 * Global setting: it affects every later paintLabel call, including those made by
	 * newLabelImage.
	 */
	private static boolean antiAliased;
	/**
	 * Shared 1x1 image whose Graphics is used only to obtain FontMetrics, so labels can be
	 * measured before any target image exists.
	 */
	private static final Graphics measuringGraphics = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getGraphics();
	private JAdvImageFactory() {
	}

	/**
	 * Sets anti-aliasing on/off for labels painted by this factory.
	 * 
	 * @param aa
	 *            true turns AA on.
	 */
	public static void setAA(boolean aa) {
		antiAliased = aa;
	}

	/**
	 * Creates a new ARGB image cleared to full transparency.
	 * 
	 * @param w
	 *            width in pixels
	 * @param h
	 *            height in pixels
	 */
	public static BufferedImage newImageARGB(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Clears every pixel to alpha 0 so undrawn areas stay see-through.
		washImage(img);
		return img;
	}

	public static BufferedImage newFilled(int w, int h, Color c) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D Gg = (Graphics2D) img.getGraphics();
		Gg.setColor(c);
		Gg.fillRect(0, 0, w, h);
		return img;
	}

	/** Washes a BufferedImage with 0,0,0,0 bg=ARGB */
	public static void washImage(BufferedImage img) {
		Graphics2D Gg = (Graphics2D) img.getGraphics();
		Gg.setBackground(new Color(0, 0, 0, 0));
		Gg.clearRect(0, 0, img.getWidth(), img.getHeight());
	}

	/**
	 * Paints a part of the image with a stripe of color. low and high must in
	 * the range [0,1.0]
	 * 
	 * @param vlh
	 *            if true, that low,high refer to y axis coords; otherwise, they
	 *            refer to x coords.
	 */
	public static void paintStripe(BufferedImage img, Color c, double low, double high, boolean vlh) {
		// Both bounds must lie in [0,1] with low <= high. Both ends are inclusive: with width 100,
		// low 0.25 and high 0.5, columns 25 through 50 are filled (26 pixels).
		if (low < 0 || low > 1 || low > high)
			throw new IllegalArgumentException("low must be [0,1] and <= high");
		if (high < 0 || high > 1)
			throw new IllegalArgumentException("high must be [0,1] and >= low");
		Graphics2D Gg = (Graphics2D) img.getGraphics();
		Gg.setColor(c);
		Dimension d = new Dimension(img.getWidth(), img.getHeight());
		// When vlh is true the stripe spans the full width and low/high pick rows; otherwise it
		// spans the full height and they pick columns.
		int x = vlh ? 0 : (int) (d.width * low);
		int y = vlh ? (int) (d.height * low) : 0;
		int x1 = vlh ? d.width - 1 : (int) (d.width * high);
		int y1 = vlh ? (int) (d.height * high) : d.height - 1;
		Gg.fillRect(x, y, x1 - x + 1, y1 - y + 1);
	}
	/**
	 * Creates an image of the supplied label text in the given font and color.
	 * Useful for creating hi-res labels. Returns an image with dimensions equal
	 * to the bounding box of the text.
	 */
	public static BufferedImage newLabelImage(String labelText, Font f, Color c) {
		// An empty label has stringWidth 0, and BufferedImage rejects a zero width, so "?" is
		// drawn instead.
		if (labelText == null || labelText.equals(""))
			labelText = "?";
		FontMetrics fm = measuringGraphics.getFontMetrics(f);

		// Height uses the font's maximum ascent and descent, not this string's, so every label in
		// one font gets the same height.
		Dimension size = new Dimension(fm.stringWidth(labelText), fm.getMaxAscent() + fm.getMaxDescent());

		BufferedImage image = newImageARGB(size.width, size.height);
		Graphics g = image.getGraphics();
		paintLabel(g, size.width / 2, size.height / 2, labelText,
				f, c);
		return image;
	}

	/**
	 * Makes a new image consisting of two other images jammed together for vert
	 * or horiz.
	 */
	public static BufferedImage newStackedImage(Image a, Image b, boolean horiz, int space) {
		int w, h;
		w = horiz ? a.getWidth(null) + b.getWidth(null) : Math.max(a.getWidth(null), b.getWidth(null));
		h = horiz ? Math.max(a.getHeight(null), b.getHeight(null)) : a.getHeight(null) + b.getHeight(null);
		if (horiz)
			w += space;
		else
			h += space;
		BufferedImage img = newImageARGB(w, h);
		Graphics2D g2 = (Graphics2D) img.getGraphics();
		g2.drawImage(a, 0, 0, null);
		g2.drawImage(b, horiz ? a.getWidth(null) + space : 0, horiz ? 0 : a
				.getHeight(null)
				+ space, null);
		return img;
	}

	/**
	 * Similar to newLabelImage() only paints directly onto a graphics object at
	 * a specific centered location.
	 */
	public static void paintLabel(Graphics g, int cx, int cy, String score, Font ff, Color cc) {
		FontMetrics fm = measuringGraphics.getFontMetrics(ff);
		Dimension size = new Dimension(fm.stringWidth(score), fm.getMaxAscent() + fm.getMaxDescent());
		// Draws on a copy so the font, color and hint changes never leak into the caller's g.
		Graphics2D g2 = (Graphics2D) g.create();
		if (antiAliased)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(ff);
		g2.setColor(cc);
		g2.drawString(score, cx - size.width / 2, cy + fm.getMaxAscent() / 2);
		g2.dispose();
	}

	/**
	 * Same box as paintLabel measures, centred on cx,cy. For a label 40 wide and 16 high at
	 * (100,50) this gives (80,42,40,16).
	 */
	public static Rectangle getLabelRect(int cx, int cy, String score, Font f) {
		FontMetrics fm = measuringGraphics.getFontMetrics(f);
		Dimension size = new Dimension(fm.stringWidth(score), fm.getMaxAscent() + fm.getMaxDescent());
		return new Rectangle(cx - size.width / 2, cy - size.height / 2, size.width, size.height);
	}
	/**
	 * Scales the image to the given icon size and wraps the result in an
	 * ImageIcon.
	 */
	public static ImageIcon buildIcon(Image img, Dimension iconSize, ImageObserver iio) {
		BufferedImage image = newImageARGB(iconSize.width, iconSize.height);
		Graphics2D g2d = (Graphics2D) image.getGraphics();
		g2d.drawImage(img, 0, 0, iconSize.width, iconSize.height, 0, 0, img.getWidth(iio), img.getHeight(iio), iio);
		return new ImageIcon(image);
	}

	/**
	 * This utility method will dissect an image into an array of images.
	 */
	public static BufferedImage[][] dissectImageToGrid(Image img, int pw, int ph, Dimension size, ImageObserver iio) {
		Dimension imgSize = new Dimension(img.getWidth(iio), img.getHeight(iio));
		int tw = imgSize.width / pw;
		int th = imgSize.height / ph;
		BufferedImage[][] array = new BufferedImage[pw][ph];
		for (int y = 0; y < ph; ++y) {
			for (int x = 0; x < pw; ++x) {
				BufferedImage bi = newImageARGB(size.width, size.height);
				Graphics2D g2d = (Graphics2D) bi.getGraphics();
				int cx = x * tw;
				int cy = y * th;
				g2d.drawImage(img, 0, 0, size.width, size.height, cx, cy, cx + tw, cy + th, iio);
				array[x][y] = bi;
			}
		}
		return array;
	}

}
