package com.lorbenix.jadvanced.button;

import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * ButtonFactory generates JButton instances of two types: icon-based and text-based. 
 */

public class ButtonFactory {

  /**
   * Not instantiable.
   */
  private ButtonFactory() 
  {
    ;
  }
  
  /**
   * Method newTextButton.
   * 
   * Creates an icon button whose icons render the given text in black,
   * light gray (pressed) and white (rollover).
   * <br><br>
   *
   * @param sText
   * @param font
   * @return JButton
   */
  public static JButton newTextButton(String sText, Font font)
  {
    // Argument order is normal, pressed, rollover: black at rest, light gray while pressed, white
    // under the pointer.
    JButton btn = createIconButton(
        IconFactory.newTextIcon(sText, Color.BLACK, font),
        IconFactory.newTextIcon(sText, Color.LIGHT_GRAY, font),
        IconFactory.newTextIcon(sText, Color.WHITE, font));
    
    return btn;
  }

  
  //////////////////////////////////////////////////////////////////////////////
  // LOOK-AND-FEEL BUTTONS
  //////////////////////////////////////////////////////////////////////////////

  
  /**
   * Method createIconButton.
   * 
   * @param icon Icon
   * @param iconPressed Icon
   * @return JButton
   */
  public static JButton createIconButton(Icon icon, Icon iconPressed)
  {
    // applyButtonStyle skips a null rollover icon, so no rollover image is set.
    return createIconButton(icon, iconPressed, null);
  }
  
  public static JButton createIconButton(Icon icon, Icon iconPressed, Icon iconRollover)
  {
    JButton btn = new JButton(icon);
    applyButtonStyle(btn, iconPressed, iconRollover);

    return btn;
  }

  public static JToggleButton createIconToggleButton(Icon icon, Icon iconPressed)
  {
    return createIconToggleButton(icon, iconPressed, null);
  }
  
  /**
   * Method createIconToggleButton.
   * 
   * @param icon Icon
   * @param iconPressed Icon
   * @param iconRollover Icon
   * @return JToggleButton
   */
  public static JToggleButton createIconToggleButton(Icon icon, Icon iconPressed, Icon iconRollover)
  {
    JToggleButton tgl = new JToggleButton(icon);
    applyButtonStyle(tgl, iconPressed, iconRollover);

    return tgl;
  }

  
  /////////////////////////////////////////////////////////////

  /**
   * Method createRepeaterButton.
   * 
   * @param icon Icon
   * @return RepeaterButton
   */
  public static RepeaterButton createRepeaterButton(Icon icon)
  {
     // Repeats every 100 ms while held. The 2-pixel empty border matches the 2-pixel insets of the
     // bevel, so swapping borders does not shift the icon.
     return new RepeaterButton(
        icon,
        100,
        BorderFactory.createEmptyBorder(2,2,2,2),
        BorderFactory.createLoweredBevelBorder());
  }

  
  //////////////////////////////////////////////////////////////////////////////
  // COMMON Look And Feel
  //////////////////////////////////////////////////////////////////////////////
  
  
  /**
   * Method createBrowserButton.
   * 
   * @param icon Icon
   * @return BrowserButton
   */
  public static BrowserButton createBrowserButton(Icon icon)
  {
     // 100 ms press-repeat, 500 ms hover before each auto-click. All three borders are 2 pixels
     // thick, so the size holds as they swap.
     return new BrowserButton(
        icon,
        100,
        500,
        BorderFactory.createEmptyBorder(2,2,2,2),
        BorderFactory.createLineBorder(Color.GRAY,2),
        BorderFactory.createLoweredBevelBorder());
  }

    
  //////////////////////////////////////////////////////////////////////////////
  // HELPER Functions
  //////////////////////////////////////////////////////////////////////////////

  
  /**
   * Applies the shared icon, cursor and border settings to a button.
   */
  private static void applyButtonStyle(AbstractButton btn, Icon iconPressed, Icon iconRollover)
  {
    // Web-style "over".
    btn.setPressedIcon(iconPressed);
    // A selected toggle button shows the pressed image, so it looks held down.
    btn.setSelectedIcon(iconPressed);
    
    if(iconRollover != null)
      btn.setRolloverIcon(iconRollover);

    // change the cursor when it is over the button
    btn.setCursor(new Cursor(Cursor.HAND_CURSOR));
    
    // remove the border and the painted content area.
    btn.setBorder(null);
    btn.setFocusPainted(false);
    // With no fill, border or focus ring, only the icons are painted.
    btn.setContentAreaFilled(false);    
  }
}
