/*
 * Cuts an image into fixed-size tiles and writes each one as a GIF whose file name encodes its row
 * and column. makeTiles reuses a single w-by-h ARGB buffer, clearing it with
 * JAdvImageFactory.washImage before each tile, and names each file through makeTileFilename.
 */
package com.lorbenix.jadvanced.graphics;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.encoder.GifEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TileUtil {
	private TileUtil() {
	}
	public static String makeTileFilename(String prefix, int y, int x) {
		StringBuffer sb = new StringBuffer(prefix);
		// Row and column are zero-padded to three digits, so prefix "t" with y=3 and x=12 gives
		// "t003_012.gif"; values of 100 or more get no padding.
		if (y < 10)
			sb.append("00");
		else if (y < 100)
			sb.append("0");
		sb.append(y);
		sb.append("_");
		if (x < 10)
			sb.append("00");
		else if (x < 100)
			sb.append("0");
		sb.append(x);
		sb.append(".gif");
		return sb.toString();
	}

	/**
	 * Cuts the image into w x h tiles and writes each one as a gif into dir.
	 */
	public static void makeTiles(Image origImage, int w, int h, String prefix, File dir, ImageObserver iio) {
		// Integer division drops partial tiles at the edges: a 250-pixel-wide image with w=100
		// yields 2 columns, and the last 50 pixels are never written.
		int horizTiles = origImage.getWidth(iio) / w;
		int vertTiles = origImage.getHeight(iio) / h;
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		File tileFile;
		for (int y = 0; y < vertTiles; ++y) {
			for (int x = 0; x < horizTiles; ++x) {
				// The buffer is shared across tiles, so transparent source pixels would otherwise
				// show the previous tile.
				JAdvImageFactory.washImage(bi);
				int cx = x * w;
				int cy = y * h;
				bi.getGraphics().drawImage(origImage, 0, 0, w, h, cx, cy, cx + w, cy + h, iio);
				tileFile = new File(dir, makeTileFilename(prefix, y, x));
				FileOutputStream fos = null;
				try {
					FileLibrary.ensurePathExists(tileFile);
					fos = new FileOutputStream(tileFile);
					(new GifEncoder(bi, fos)).encode();
				}
				catch (IOException e) {
					// A failed tile is only logged, and the loop goes on to the next tile.
					LoggingManager.warn(TileUtil.class,"Failed to encode " + tileFile.getAbsolutePath(), e);
				}
				finally {

					if (fos != null)
						try {
							fos.close();
						}
						catch (IOException e2) {
							LoggingManager.warn(TileUtil.class,"Failed to close fos", e2);
						}
				}
			}
		}
	}

}
