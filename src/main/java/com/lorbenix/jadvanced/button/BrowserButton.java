/*
 * Adds hover clicking to the press-and-hold repeater: entering shows the rollover border and
 * starts a second timer that clicks while the pointer stays over the button, and leaving stops it
 * and restores the up border.
 */
package com.lorbenix.jadvanced.button;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * <b>Usage:</b><br><br>
 * 
 *     Does what a RepeaterButton does, but also indicates when it is 
 * moused over.
 */

public class BrowserButton extends RepeaterButton
{
  protected Timer _timerProximity;
  private Border _borderRollover;
  
  /**
   * Constructor for BrowserButton.
   */
  public BrowserButton(
      Icon icon, 
      int delay, 
      int proximityDelay, 
      Border borderUp,
      Border borderRollover,
      Border borderDn)
  {
    super(icon, delay, borderUp, borderDn);
    
    _borderRollover = borderRollover;
    // Ticks reach the inherited actionPerformed, so each one is a doClick; the first waits
    // proximityDelay and then it repeats, so 500 gives clicks at 500, 1000 and 1500 ms of
    // hovering.
    _timerProximity = new Timer(proximityDelay, this);
  }
  
  protected MouseListener buildMouseListener()
  {
    return new MouserToo();
  }
  
  // CLASS MouserToo //////////////////////////////////////////////////////////
  
  protected class  MouserToo extends RepeaterButton.Mouser
  {
    protected MouserToo()
    {
      super();
    }
    
    public void mouseEntered(MouseEvent eve)
    {
      if(isEnabled())
      {
        // Stops the press timer so only the hover timer drives clicks.
        _timer.stop();
        setBorder(_borderRollover);
        _timerProximity.restart();
      }
    }
    
    public void mouseExited(MouseEvent eve)
    {
      _timerProximity.stop();
      setBorder(_borderUp);
    }
  }
}
