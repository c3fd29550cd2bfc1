package com.lorbenix.jadvanced.button;

import com.lorbenix.jadvanced.event.ContentChangedAdapter;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * <b>Usage:</b><br><br>
 * 
 *     Used to help the user track the 'current' button. When made 
 * conspicuous, the button's font turns bold.
 */

public class ConspicuousButton extends JButton
{
  private boolean _conspicuous;
  
  /**
   * Constructor for ConspicuousButton.
   */
  public ConspicuousButton(String text) 
  {
    super(text);
  }
  
  public ConspicuousButton(Action action) 
  {
    super(action);
  }
  
  public final void setConspicuous(boolean conspicuous)
  {
    // Repeated calls leave the font alone.
    if(conspicuous == _conspicuous)
      return;
    
    if(conspicuous)
      makeConspicuous();
    else
      makeInconspicuous();
        
    // Set after the hooks, so an overriding hook still sees the old value through isConspicuous().
    _conspicuous = conspicuous;
  }
  
  protected void makeConspicuous()
  {
    // deriveFont(style) replaces the whole style, so an italic font comes back plain, not italic,
    // after a round trip.
    setFont(getFont().deriveFont(Font.BOLD));
  }
  
  protected void makeInconspicuous()
  {
    setFont(getFont().deriveFont(Font.PLAIN));
  }
  
  public boolean isConspicuous() { return _conspicuous; }

  /**
   * Method useAsContentChangedListener.
   * 
   * Returns a listener that makes this button conspicuous on any content change.
   * <br><br>
   *
   * @return ContentChangedAdapter
   */
  public ContentChangedAdapter useAsContentChangedListener()
  {
    // Each call makes a new listener. It only ever sets true, so the caller must clear it.
    return new GoGreenAdapter();
  }

  // ADAPTER CLASSES ///////////////////////////////////////////////////////////
  
  private class GoGreenAdapter extends ContentChangedAdapter
  {
    private GoGreenAdapter()
    {
      super();
    }
    
    /**
     * @see com.lorbenix.jadvanced.event.ContentChangedAdapter#recognizeChange()
     */
    protected void recognizeChange()
    {
      setConspicuous(true);
    }
  }
}
