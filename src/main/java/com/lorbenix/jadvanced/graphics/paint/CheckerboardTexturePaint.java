/*
 * Builds a TexturePaint with a square tile of side tileSide, filled with c1 except for the
 * top-left and bottom-right quarters in c2, so shapes filled with it show a repeating
 * checkerboard.
 */
package com.lorbenix.jadvanced.graphics.paint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class CheckerboardTexturePaint extends TexturePaint {
  public CheckerboardTexturePaint(int tileSide, Color c1, Color c2) {
    super(new BufferedImage(tileSide, tileSide, BufferedImage.TYPE_INT_RGB),
      new Rectangle(tileSide, tileSide));
    Graphics crG = getImage().getGraphics();
    crG.setColor(c1);
    crG.fillRect(0, 0, tileSide, tileSide);
    crG.setColor(c2);
    crG.fillRect(0, 0, tileSide / 2, tileSide / 2);
    crG.fillRect(tileSide / 2, tileSide / 2, tileSide / 2, tileSide / 2);
  }
  
  /**
   * Defaults to 4-pixel tiles, giving 2-pixel light gray and gray squares.
   */
  public CheckerboardTexturePaint() {
    this(4, Color.lightGray, Color.gray);
  }
}
