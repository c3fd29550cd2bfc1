package com.lorbenix.jadvanced.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel with stripes horizontal instead of a fultutristic solid color.
 */
public class StripedPanel extends JPanel {

  //-----------
  //Attributes
  //-----------
  
  private Color topColor;
  private Color middleColor;
  private Color bottomColor;

  //-------------
  //Construction
  //-------------
  
  /**
   * Constructs with colours for top, middle, bottom.
   */
  public StripedPanel(Color topColor, Color middleColor, Color bottomColor) {
    this.topColor = topColor;
    this.middleColor = middleColor;
    this.bottomColor = bottomColor;
  }

  //---------
  //Overrides
  //---------

  /**
   * Paints 3 stripes.  Draws until stack exceeds size.
   */  
  protected void paintComponent(Graphics g) {
    Dimension size = getSize();
    // Rows repeat top, middle, bottom every 3 pixels. The last pass may draw up to two lines past
    // the height. With height 10 it draws rows 9, 10 and 11, and the clip drops 10 and 11.
    for (int i = 0; i < size.height; i += 3) {
      g.setColor(topColor);
      g.drawLine(0, i, size.width - 1, i);
      g.setColor(middleColor);
      g.drawLine(0, i + 1, size.width - 1, i + 1);
      g.setColor(bottomColor);
      g.drawLine(0, i + 2, size.width - 1, i + 2);
    }
  }
  
}
