package com.lorbenix.jadvanced.button;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <b>Usage:</b><br><br>
 * 
 *     Demonstrates the basics of creating a custom button. This can be added 
 * to any container, since it was made from scratch.
 */

public class CustomButton extends AbstractButton 
{
  /**
   * Always replaced by the constructor arguments, since every constructor runs the protected one.
   */
  protected Border _borderUp  = BorderFactory.createBevelBorder(BevelBorder.RAISED);
  protected Border _borderDn  = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
  protected CustomButton _button;
  
  /**
   * Constructor for CustomButton.
   */
  protected CustomButton(Border borderUp, Border borderDn)
  {
    super();
    
    // AbstractButton starts without a model; doClick and the pressed state need one.
    setModel(new DefaultButtonModel());
    
    _button = this;
    setLayout(new BorderLayout());
    
    _borderUp = borderUp;
    _borderDn = borderDn;
    
    // The up border shows first. getMouseListener is called next, so an override runs before that
    // subclass's fields are set.
    setBorder(_borderUp);
    
    // The actions here will go whether the button or subclasses are
    // clicked.
    addMouseListener(getMouseListener());
  }
  
  /**
   * Constructor for CustomButton.
   * 
   * @param text String
   */
  public CustomButton(String text, Border borderUp, Border borderDn)
  {
    this(borderUp, borderDn);
    
    // The button must display some information.
    JLabel label = new JLabel(text);
    // Fixed 12-point bold Courier in dark gray; the constructor takes no font.
    label.setFont(new Font("Courier", Font.BOLD, 12));
    label.setForeground(Color.darkGray);
    
    // The label is a component of the button.
    add(label, BorderLayout.CENTER);
  }
  
  /**
   * Constructor for CustomButton.
   * 
   * 
   * @param icon Icon
   */
  public CustomButton(Icon icon, Border borderUp, Border borderDn)
  {
    this(borderUp, borderDn);
    
    // The button must display some information.
    JLabel label = new JLabel(icon);
    add(label, BorderLayout.CENTER);
  }
  
  /**
   * Method getMouseListener.
   * 
   * Builds the listener that swaps borders on press and release and
   * clicks the button on a mouse click.
   * <br><br>
   *
   * @return MouseListener
   */
  protected MouseListener getMouseListener()
  {
    return new MouseAdapter() 
    {
      public void mousePressed(MouseEvent eve) 
      {
        _button.setBorder(_borderDn);
      }
      
      // Turn the mouse click into a button click and consume the event.
      public void mouseClicked( MouseEvent eve )
      {
        // Fires the action listeners with a 1 ms press.
        _button.doClick( 1 );
        eve.consume();
      }
      
      public void mouseReleased(MouseEvent eve)
      {
        // Restores the up border even when the release happens outside the button.
        _button.setBorder(_borderUp);
      }
    };
  }
}
