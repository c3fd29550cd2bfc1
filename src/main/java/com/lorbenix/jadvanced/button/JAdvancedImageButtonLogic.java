package com.lorbenix.jadvanced.button;

import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * The logic for drawing an advanced image button on any AbstractButton.
 * Please see the JAdvancedImageButton Javadocs for information on how
 * this component works.
 */
public class JAdvancedImageButtonLogic 
{
  // DATA Fields
  ////////////////////////////////////////////////////

  // The button being drawn.
  protected AbstractButton _button;
  // Use this canvas to let successive part builds on top of others.
  protected BufferedImage _canvas;
  // The state images.
  protected Image _iBackdrop = null;
  protected Image _iRollover = null;
  protected Image _iPressed = null;
  protected Image _iDisabled = null;
  // The size of the button.
  protected Dimension _size;

  // The cursor when it is over top of the button.
  private Cursor _overCursor;
  private Cursor _defaultCursor;
  
  // Tells if the mouse is over head, and if it was pushed.
  protected boolean _mouseOverhead = false;
  protected boolean _mousePressed = false;
  
  // Optional image drawn at a fixed position while the button is enabled.
  private Image _enabledImage = null;
  private int _enabledImageX;
  private int _enabledImageY;
  
  // CTOR
  ////////////////////////////////////////////////////

  /**
   * Drives the given button using only a backdrop image.
   */
  public JAdvancedImageButtonLogic(AbstractButton abstractButton, ImageIcon iconBackdrop)
  {
    this (abstractButton, iconBackdrop, null, null, null);
  }

  /**
   * Drives the given button using the given state images. Only the
   * backdrop is required.
   */
  public JAdvancedImageButtonLogic(
      AbstractButton abstractButton, 
      ImageIcon iconBackdrop, 
      ImageIcon iconRollover, 
      ImageIcon iconPressed,
      ImageIcon iconDisabled) 
  {
    // Setup the logic helper and let it run.
    _button = abstractButton;

    // Use the Backdrop information to build a canvas to paint on.
    _iBackdrop = iconBackdrop.getImage();
    _size = new Dimension( iconBackdrop.getIconWidth(), iconBackdrop.getIconHeight());
    try
    {
      // A width or height of 0 or less throws IllegalArgumentException. The fallback leaves _size
      // unchanged, so selectiveTintArea's loops, bounded by _size, run zero times instead of
      // walking off the 1 x 1 canvas.
      _canvas = new BufferedImage( _size.width, _size.height, BufferedImage.TYPE_INT_ARGB);
    }
    catch(IllegalArgumentException e)
    {
      // the backdrop size is not usable, fall back to a 1 x 1 canvas.
      _canvas = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB);
    }
    
    // Set the rest of the icons up.
    if (iconRollover != null) 
    {
      _iRollover = iconRollover.getImage();
    }
    if (iconPressed != null) 
    {
      _iPressed = iconPressed.getImage();
    }
    if (iconDisabled != null) 
    {
      _iDisabled = iconDisabled.getImage();
    }
    
    _overCursor = new Cursor(Cursor.HAND_CURSOR);
    _defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    
    // Overridable and called from the constructor, so an override runs before subclass fields are
    // set.
    configureButton();
  } // Ctor -- JAdvancedImageButtonLogic
  
  // PROTECTED METHODS
  ////////////////////////////////////////////////////
  
  /**
   * When invoked this method will setup the button's logic and preferences.
   * If this is to be overridden, then most likely the "super" call for this
   * class must be run at runtime, unless you want to recreate everything 
   * below on your own.
   */
  protected void configureButton() 
  {
    // Setup the basic button functions.
    _button.setPreferredSize(_size);
    _button.setBorder(null);
    _button.setFocusPainted(false);
    
    // Add the navigation analysis adapter to the button.
    _button.addMouseListener(new NavMouseAdapter());
  } // configureButton()
  
  // PUBLIC METHODS
  ////////////////////////////////////////////////////
  public void setEnabledImage(String imageToLoad, int x, int y)
  {
    // Replaces any earlier image. x and y are canvas pixels, and the image is drawn only while the
    // button is enabled.
    _enabledImage = new ImageIcon(imageToLoad).getImage();
    _enabledImageX = x;
    _enabledImageY = y;
  }
    
  
  /**
   * The canvas is cleared first, so no earlier paint shows where the backdrop is transparent.
   * Each layer is drawn over the last, and the disabled tint comes last so it covers everything.
   */
  public void paintLogic(Graphics gfx) 
  {
    // Setup the graphics component of the canvas.
    JAdvImageFactory.washImage(_canvas);
    Graphics g = _canvas.getGraphics();

    // Draw the backdrop for the button.
    paintBackdrop(g);

    // Handle the state of the button, and update the painting accordingly.
    boolean isButtonEnabled = _button.isEnabled();
    // The rollover and pressed images are each optional. The pressed image shows only while the
    // pointer is over the button.
    if (_mouseOverhead == true && isButtonEnabled == true) 
    {
      // paints the icon labelled "on mouse over" if a mouse is over the button
      // Paints the icon labelled "on click" if the mouse button is pressed.
      if ( _mousePressed == true && _iPressed != null) 
      {
        // The button is the image observer, so images still loading trigger a repaint.
        g.drawImage(_iPressed, 0, 0, _button);
      }
      else if( _iRollover != null)
      {
        g.drawImage(_iRollover, 0, 0, _button);
      }
    }
    
    // Place the optional enabled image on top of the canvas.
    if (isButtonEnabled == true  && _enabledImage != null)
      g.drawImage(_enabledImage, _enabledImageX, _enabledImageY, _button);

    // Paint the disabled canvas if the component is indeed disabled.
    if (isButtonEnabled == false) 
      paintDisabled(g);
    g.dispose();

    // Blast our canvas over the component.
    gfx.drawImage(_canvas, 0, 0, _button);
  } // paintLogic()
  
  // HELPERS
  ////////////////////////////////////////////////////

  /**
   * Used during the "paintComponent" cycle to handle coloring the backdrop.
   * The backdrop shows the pressed image while the button is selected.
   */
  protected void paintBackdrop(Graphics g) 
  {
    // Let the backdrop draw itself, unless it is meant to reflect a selected
    // image.
    if(_button.isSelected())
      g.drawImage(_iPressed, 0, 0, _button);
    else
      g.drawImage(_iBackdrop, 0, 0, _button);
  }

  /**
   * Used during the "paintComponent" cycle to show the disabled state:
   * draws the disabled image if one was given, otherwise darkens the canvas.
   */
  protected void paintDisabled(Graphics g) 
  {
    if (_iDisabled != null)
    {
      // Draw the disabled icon as soon as possible.
      g.drawImage(_iDisabled, 0, 0, _button);
    }
    else
    {
      // Tint the fully drawn button.
      selectiveTintArea(0.6f);
    }
  }

  /**
   * Scales the color channels of every canvas pixel that differs from the
   * button's background color by the given factor, making it opaque.
   */
  protected void selectiveTintArea(float percentage) 
  {
    // All areas that equal this color will be left alone.
    int keyColor = _button.getBackground().getRGB();

    // Example at 0.6: 0x80C86432 becomes 0xFF783C1E, with red 200 to 120, green 100 to 60 and blue
    // 50 to 30. Transparent pixels become opaque unless they equal the background exactly, alpha
    // included. A factor above 1 lets a channel pass 255 and spill into the next one.
    for (int h = 0; h < _size.height; h++) 
    {
      for (int w = 0; w < _size.width; w++) 
      {
        int rgba = _canvas.getRGB(w, h);

        if (rgba != keyColor) 
        {
          // colors are packed at 0xAARRGGBB
          _canvas.setRGB(w, h,
              0xff000000
              | (int) (((rgba >> 16) & 0xff) * percentage) << 16
              | (int) (((rgba >> 8) & 0xff) * percentage) << 8
              | (int) ((rgba & 0xff) * percentage) << 0);
        }
      }
    }
  } // selectiveTintArea(...)
  
  // INNER CLASSES
  ////////////////////////////////////////////////////

  /**
   * The Image Button Listens to the components state and will configure the 
   * component as needed. Used to display if it is active or not.
   */
  private class NavMouseAdapter extends MouseAdapter 
  {
    /**
     * The flag is set even while disabled, but paintLogic ignores it then; the hand cursor is set
     * only when enabled.
     */
    public void mouseEntered( MouseEvent me ) 
    {
      // Adjust the state logic.
      _mouseOverhead = true;
      
      if (_button.isEnabled() == true) 
      {
        // Update the cursor
        _button.setCursor(_overCursor);
      }

      // Update the component so it may update.
      _button.repaint();
    }

    public void mouseExited( MouseEvent me ) 
    {
      // Adjust the state logic.
      _mouseOverhead = false;
      
      // Update the cursor
      _button.setCursor(_defaultCursor);
      
      // Update the component so it may update.
      _button.repaint();
    }

    /**
     * The pressed image also needs _mouseOverhead, so a press dragged off the button shows the
     * backdrop until release.
     */
    public void mousePressed( MouseEvent me ) 
    {
      // Adjust the state logic.
      _mousePressed = true;
      
      // Update the component so it may update.
      _button.repaint();
    }

    public void mouseReleased( MouseEvent me ) 
    {
      // Adjust the state logic.
      _mousePressed = false;
      
      // Update the component so it may update.
      _button.repaint();
    }
    
  } // class NavMouseAdapter
  
} // class JAdvancedImageButtonLogic
