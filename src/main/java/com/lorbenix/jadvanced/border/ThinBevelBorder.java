package com.lorbenix.jadvanced.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** A simple, non-etched, single-line bevel border. */
public class ThinBevelBorder extends AbstractBorder {

	
	
	/** Constant for a low bevel without a focus hightlight. */
  public static final int LOWERED = 1;

  /** Constant for a raised bevel without a focus hightlight. */
  public static final int RAISED = 0;

  /**
   * A style other than RAISED or LOWERED leaves both paint colors null.
   */
  private int style = RAISED;

  protected Color _highlight = null;

  protected Color _shadow = null;

  /** Creates a beveled border of the specified type, 
   * highlight and shadow colors. 
   * @param paramStyle the border type, one of RAISED or LOWERED
   * @param paramHighlight the color to use for the bevel highlight
   * @param paramShadow the color to use for the bevel shadow
   */
  public ThinBevelBorder(int paramStyle, Color paramHighlight, Color paramShadow) {
    
    this.style = paramStyle;
    _highlight = paramHighlight;
    _shadow = paramShadow;
  }

  
  public Insets getBorderInsets(Component paramC) {

    // One pixel on every side matches the single-line bevel.
    return new Insets(1, 1, 1, 1);
  }

  public Insets getBorderInsets(Component paramC, Insets paramInsets) {

    paramInsets.set(1, 1, 1, 1);
    return paramInsets;
  }

 
  public void paintBorder(Component paramC, Graphics paramGraphics, int paramX, int paramY,
      int paramWidth, int paramHeight) {

    Color oldColor = paramGraphics.getColor();
    // Translating lets the drawing use coordinates from 0. Line 707 undoes it.
    paramGraphics.translate(paramX, paramY);

    Color highlightColor = null;
    Color shadowColor = null;

    if (this.style == RAISED) {
      highlightColor = this._highlight;
      shadowColor = this._shadow;
    } else if (this.style == LOWERED) {
      // LOWERED swaps the colors, so the shadow falls on the top-left edges.
      highlightColor = this._shadow;
      shadowColor = this._highlight;
    }

    paramGraphics.setColor(highlightColor);
    // The highlight lines stop one pixel short so the shadow owns the corners. With width 10, the
    // top line spans x 0..8 and the right line lies at x 9.
    paramGraphics.drawLine(0, 0, paramWidth - 2, 0);
    paramGraphics.drawLine(0, 1, 0, paramHeight - 2);

    paramGraphics.setColor(shadowColor);
    paramGraphics.drawLine(1, paramHeight - 1, paramWidth - 1, paramHeight - 1);
    paramGraphics.drawLine(paramWidth - 1, paramHeight - 2, paramWidth - 1, 1);

    paramGraphics.translate(-paramX, -paramY);
    paramGraphics.setColor(oldColor);
  }

  
}
