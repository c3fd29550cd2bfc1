package com.lorbenix.jadvanced.button;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button drawn entirely from images. The button does not support text;
 * its background is the backdrop image, and the other images are drawn
 * on the button directly according to its state.
 */
public class JAdvancedImageButton extends JButton 
{
  // DATA
  ////////////////////////////////////////////////////
  private JAdvancedImageButtonLogic _logic;
  
  // CTOR
  ////////////////////////////////////////////////////
  /**
   * JAdvancedImageButton(...)
   * Create a button from the given icons. The first icon is the
   * Backdrop, the second is the Rollover, and the third is the Pressed
   * image. No Disabled image is supplied, so the component dims itself
   * automatically when disabled.
   * The Backdrop graphic is required.
   * 
   * @param iconBackdrop The Backdrop image. 
   * @param iconRollover The Rollover image. Can be null.
   * @param iconPressed The Pressed image. Can be null.
   */
  public JAdvancedImageButton(
      ImageIcon iconBackdrop, 
      ImageIcon iconRollover, 
      ImageIcon iconPressed ) 
  {
    // Setup the logic helper and let it run. 
    _logic = new JAdvancedImageButtonLogic(
        this, iconBackdrop, iconRollover, iconPressed, null);
  }
  
  // METHODS
  ////////////////////////////////////////////////////
  public void paintComponent(Graphics g) 
  {
    // With no super call, Swing draws no text, icon or content area, and the whole look comes from
    // the logic's canvas. No disabled image is given, so a disabled button is darkened by
    // selectiveTintArea.
    _logic.paintLogic(g);
  }
  
} // class JAdvancedImageButton
