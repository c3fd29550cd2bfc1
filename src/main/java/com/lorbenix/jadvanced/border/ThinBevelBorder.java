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
   * @param style the border type, one of RAISED or LOWERED
   * @param highlight the color to use for the bevel highlight
   * @param shadow the color to use for the bevel shadow
   */
  public ThinBevelBorder(int style, Color highlight, Color shadow) {
    
    this.style = style;
    _highlight = highlight;
    _shadow = shadow;
  }

  
  public Insets getBorderInsets(Component c) {

    // One pixel on every side matches the single-line bevel.
    return new Insets(1, 1, 1, 1);
  }

  public Insets getBorderInsets(Component c, Insets insets) {

    insets.set(1, 1, 1, 1);
    return insets;
  }

 
  public void paintBorder(Component c, Graphics g, int x, int y,
      int width, int height) {

    Color oldColor = g.getColor();
    // Translating lets the drawing use coordinates from 0. The translate at the end undoes it.
    g.translate(x, y);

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

    g.setColor(highlightColor);
    // The highlight lines stop one pixel short so the shadow owns the corners. With width 10, the
    // top line spans x 0..8 and the right line lies at x 9.
    g.drawLine(0, 0, width - 2, 0);
    g.drawLine(0, 1, 0, height - 2);

    g.setColor(shadowColor);
    g.drawLine(1, height - 1, width - 1, height - 1);
    g.drawLine(width - 1, height - 2, width - 1, 1);

    g.translate(-x, -y);
    g.setColor(oldColor);
  }

  
}
