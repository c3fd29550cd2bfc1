package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Is just a JPanel, except it's preferred size is strictly managed
 * by a snap to grid policy.
 */
public class SnapToGridPanel extends JPanel {

  /**
   * Sentinel for an axis that keeps its natural preferred size. Any other value is a grid unit in
   * pixels.
   */
  public static final int DO_NOT_SNAP = -1;

  //-----------
  //Attributes
  //-----------

  private int gridWidth =    DO_NOT_SNAP;
  private int gridHeight =   DO_NOT_SNAP; 

  public SnapToGridPanel() {
    this(new BorderLayout());
  }

  public SnapToGridPanel(LayoutManager lm) {
    super(lm);
  }
  
  //---------
  //Accessors
  //---------

  public void snap(Dimension size) {
    // Passing DO_NOT_SNAP in either dimension turns snapping off for that axis.
    gridWidth = size.width;
    gridHeight = size.height;
  }

  public void snapWidth(int width) {
    gridWidth = width;
  }

  public void snapHeight(int height) {
    gridHeight = height;
  }

  //---------------------
  //From JComponent level
  //---------------------

  /**
   * Sizes up to the next grid unit, then enforces minimum and maximum sizes if set.
   */
  public Dimension getPreferredSize() {
    // For example, natural 95x42 with grid 20x10 becomes 100x50, before any minimum or maximum is
    // applied.
    Dimension real = super.getPreferredSize();
    if (gridWidth != DO_NOT_SNAP)
      real.width = snapToGrid(real.width, gridWidth);
    if (gridHeight != DO_NOT_SNAP)
      real.height = snapToGrid(real.height, gridHeight);
    //Enforce max and min as well in non-built-in sense
    if (isMinimumSizeSet()) {
      // Only limits set explicitly count. Max is applied after min, so a max below min wins.
      Dimension min = getMinimumSize();
      if (real.width < min.width)
        real.width = min.width;
      if (real.height < min.height)
        real.height = min.height;
    }
    if (isMaximumSizeSet()) {
      Dimension max = getMaximumSize();
      if (real.width > max.width)
        real.width = max.width;
      if (real.height > max.height)
        real.height = max.height;
    }
    return real;
  }

  //------------------
  //Internal Utilities
  //------------------

  /** 
   * Will take a real number and snap it to a grid size, ie:  Given 29 and 10, return 30.
   */
  private int snapToGrid(int real, int grid) {
    // A grid of zero throws ArithmeticException. Values already on the grid stay put: 30 with grid
    // 10 gives 30, and 31 gives 40.
    int remainder = real % grid;
    if (remainder != 0)
      return real - remainder + grid;
    else
      return real;
  }
}
