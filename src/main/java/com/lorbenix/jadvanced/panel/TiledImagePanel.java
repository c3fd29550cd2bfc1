package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This has the ability to tile a single image or icon across it's expanse.
 */
public class TiledImagePanel extends JPanel  {

  //-----------
  //Atttributes
  //-----------
  
  private Image image;
  /**
   * Step between tile origins, taken from the icon's dimensions.
   */
  private Dimension tileSize;

  //Construction
  //------------
  
  /** 
   * Uses given icon's image to wipe across and uses it's width of height to
   * determine tiling distances.  It's pretty impractical to use a completely
   * non-rectangular graphic as there will then be clipping issues.
   */
  public TiledImagePanel(ImageIcon icon) {
    this(icon, false, false);
  }

  /** 
   * Uses given icon's image to wipe across and uses it's width of height to
   * determine tiling distances.  It's pretty impractical to use a completely
   * non-rectangular graphic as there will then be clipping issues.  If fixedWidth,
   * then the panel's preferred width is set to this icon's width (not stretching).
   */
  public TiledImagePanel(ImageIcon icon, boolean fixedWidth, boolean fixedHeight) {
    if (icon.getImageLoadStatus() == MediaTracker.ERRORED) {
      String msg = "Image file not found";
      icon = IconFactory.newTextIconError(msg);
    }
    // A failed load has already been swapped for an error icon, so there is always an image to
    // tile.
    image = icon.getImage();
    tileSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());

    //May not be shrinkable anymore
    if (fixedWidth || fixedHeight) {
      // Starts from the layout's preferred size, so an axis that is not fixed keeps its computed
      // value.
      Dimension dim = getPreferredSize();
      if (fixedWidth)
        dim.width = icon.getIconWidth();
      if (fixedHeight)
        dim.height = icon.getIconHeight();
      // Once set, the preferred size is frozen, so later children no longer change it.
      setPreferredSize(dim);
    }
  }

  /**
   * Loads image from file and uses said image to wipe this panel.
   */
  public TiledImagePanel(String filename) {
    this(new ImageIcon(filename));
  }  

  /**
   * Loads image from file and uses said image to wipe this panel.  May be stretchable.
   * based upon given bools.
   */
  public TiledImagePanel(String filename, boolean fixedWidth, boolean fixedHeight) {
    this(new ImageIcon(filename), fixedWidth, fixedHeight);
  }  

  //---------
  //Overrides
  //---------
  
  
  public void paintComponent(Graphics g) {
    Dimension size = getSize();
    // Tiles start at the top-left corner, and the last column and row are cut off by the clip.
    // Width 100 with 30-wide tiles draws at x 0, 30, 60 and 90.
    for (int currentX = 0; currentX < size.width; currentX += tileSize.width) {
      for (int currentY = 0; currentY < size.height; currentY += tileSize.height) {
        g.drawImage(image, currentX, currentY, this);
      }
    }
  }
  
}
