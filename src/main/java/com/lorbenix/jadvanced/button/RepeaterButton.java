/*
 * Builds a button from scratch that clicks itself repeatedly while held. A mouse listener, made by
 * an overridable factory method during construction, starts a Swing timer on press and stops it on
 * release, and each tick calls doClick. The content shows in an inner centered label, which gets
 * the text, icon and font.
 */
package com.lorbenix.jadvanced.button;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <b>Usage:</b><br><br>
 * 
 *     This button will perform multiple repeats of a
 * timed block of code when the button is held down.    
 */

public class RepeaterButton extends AbstractButton implements ActionListener 
{
  protected Border _borderUp = BorderFactory.createBevelBorder(BevelBorder.RAISED);
  protected Border _borderDn = BorderFactory.createBevelBorder(BevelBorder.LOWERED);

  protected Timer _timer;
  
  private Color _shadowColor = new Color(0, 0, 0, 100);
  private JLabel _label;
  
  /**
   * Constructor for RepeaterButton.
   */
  protected RepeaterButton(int delay, Border borderUp, Border borderDn )
  {
    super();
    setModel(new DefaultButtonModel());
    
    // The button listens to its own timer, so each tick becomes doClick(1) in actionPerformed.
    _timer = new Timer(delay, this);
    // A zero initial delay fires the first click on press; with delay 100, holding for 350 ms
    // clicks at 0, 100, 200 and 300 ms, four times.
    _timer.setInitialDelay(0);
    
    setLayout(new BorderLayout());
    
    _label = new JLabel();
    _label.setHorizontalAlignment(SwingConstants.CENTER);
    add(_label, BorderLayout.CENTER);
    
    _borderUp = borderUp;
    _borderDn = borderDn;

    setBorder(_borderUp);
    // Runs inside the constructor, before a subclass's fields are assigned, so the returned
    // listener must read them only when events arrive.
    addMouseListener(buildMouseListener());
  }
  
  /**
   * Constructor for RepeaterButton.
   * 
   * @param text String
   */
  public RepeaterButton(String text, int delay, Border borderUp, Border borderDn)
  {
    this(delay, borderUp, borderDn);
    _label.setText(text);
  }
  
  /**
   * Constructor for RepeaterButton.
   * 
   * 
   * @param icon Icon
   */
  public RepeaterButton(Icon icon, int delay, Border borderUp, Border borderDn)
  {
    this(delay, borderUp, borderDn);
    
    // The button must display some information.
    setIcon(icon);
    // Also stored on the button so setEnabled can restore it from getIcon.
    _label.setIcon(icon);
  }
  
  public void setBorders(Border borderUp, Border borderDn)
  {
    _borderUp = borderUp;
    _borderDn = borderDn;
    
    // A selected button keeps the down border so the new borders match its state.
    if(isSelected())
    {
      setBorder(_borderDn);
    }
    else
    {
      setBorder(_borderUp);
    }
  }
  
  protected MouseListener buildMouseListener()
  {
    return new Mouser();
  }
  
  public void setDelay(int delay)
  {
    _timer.setDelay(delay);
  }

  // Sets a new enabled state, and provides visual
  // indicators.
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    
    if(enabled)
    {
      _label.setIcon(getIcon());
      setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    else
    {
      // The border goes back to up because a press may have left it down, and later presses are
      // ignored while disabled.
      _label.setIcon(getDisabledIcon());
      setBorder(_borderUp);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  // Applies the font to the inner label only.
  public void setFont(Font font)
  {
    _label.setFont(font);
  }
  
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
  }
  
  // INTERFACE - ActionListener ///////////////////////////////////////////////

  public void actionPerformed(ActionEvent eve) 
  {
    doClick( 1 );
   }
  
    
  // CLASS Mouser /////////////////////////////////////////////////////////////
  
  protected class Mouser extends MouseAdapter
  {
    protected Mouser()
    {
      super();
    }
    
    public void mousePressed(MouseEvent eve)
    {
      if(isEnabled())
      {
        setBorder(_borderDn);
        // Restarting applies the zero initial delay again, so every press clicks at once.
        _timer.restart();
      }
    }

    public void mouseReleased(MouseEvent eve)
    {
      setBorder(_borderUp);
      // Stops repeating even if the button was disabled while held.
      _timer.stop();
    }
 }
}
