package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.graphics.IconFactory;
import com.lorbenix.jadvanced.graphics.ImageKey;
import com.lorbenix.jadvanced.graphics.ImageStore;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This has the ability to stretch a single image across it's expanse.
 */
public class StretchImagePanel extends JPanel  {

  //-----------
  //Atttributes
  //-----------

  private Image image;
  /**
   * Natural pixel size of image, used as the source rectangle when stretching.
   */
  private Dimension imageSize;
  private ImageKey imageKey;

  //Construction
  //------------

  /**
   * Creates panel with no image.
   */
  public StretchImagePanel()  { }

  /**
   * Keys an existing image.
   */
  public StretchImagePanel(ImageKey key) {
    // imageKey is set after this(...) because the delegated constructor call must come first.
    this(ImageStore.get(key));
    imageKey = key;
  }

  /**
   * Uses the image the icon held, or an error icon if it failed to load.
   */
  public StretchImagePanel(ImageIcon icon) {
    // A failed load is replaced by an error icon, so the panel still has an image to draw.
    if (icon.getImageLoadStatus() == MediaTracker.ERRORED) {
      String msg = "Image file not found";
      icon = IconFactory.newTextIconError(msg);
    }
    setImageInternal(icon.getImage());
  }

  /**
   * Loads image from file and uses said image to wipe this panel.
   */
  public StretchImagePanel(String filename) {
    this(new ImageIcon(filename));
  }  

  /**
   * Sets the image directly.
   */
  public StretchImagePanel(Image image) {
    setImageInternal(image);
  }  

  //------------------
  //Internal Utilities
  //------------------

  private void setImageInternal(Image image) {
    this.image = image;
    // Image.getWidth and getHeight return -1 while the image is still loading, so the preferred
    // size reflects whatever is known at this moment, and imageUpdate sets it again once loading
    // reports the size. A null image clears both.
    imageSize = image == null ? null : new Dimension(image.getWidth(this), image.getHeight(this));
    setPreferredSize(imageSize);
  }

  //---------
  //Accessors
  //---------

  /**
   * If image set with ImageKey, gets key here.  Else null.
   */
  public ImageKey getImageKey() {
    return imageKey;
  }

  /**
   * Sets this image to wipe all things before it and stretch out to fit,
   * like in paintComponent.
   */
  public void setImage(Image image) {
    // Cleared so that getImageKey reports null for images not set by key.
    imageKey = null;
    setImageInternal(image);
    repaint();
  }

  /**
   * Sets this image to wipe all things before it and stretch out to fit in KEY format,
   * like in paintComponent.
   */
  public void setImage(ImageKey key) {
    imageKey = key;
    setImageInternal(ImageStore.get(key));
    repaint();
  }

  //---------
  //Overrides
  //---------

  public boolean imageUpdate(final Image img, int infoflags, int x, int y, int w, int h) {
    // Loading reports the size on its own thread, so the size is taken again on the event thread.
    if (img == image && (infoflags & (WIDTH | HEIGHT)) != 0)
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (img == image) setImageInternal(img);
        }
      });
    return super.imageUpdate(img, infoflags, x, y, w, h);
  }
  
  public void paintComponent(Graphics g) {
    Dimension size = getSize();
    // The whole image is scaled to the panel's current size. A 64x32 image in a 200x100 panel is
    // drawn at 200x100. With no image, nothing is painted.
    if (image != null)
      g.drawImage(image, 0, 0, size.width, size.height, 0, 0, imageSize.width, imageSize.height, this);
  }
}
