package com.lorbenix.jadvanced.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Simple absolute layout. Simply displays the component in it's absolutely
 * set location, sized to its preferred size.
 */

public class AbsoluteLayout implements LayoutManager {

  /**
   * Children are positioned by their own locations. This manager keeps no per-component state and
   * reads everything from the children on each call.
   */
  public AbsoluteLayout() {
    super();
  }

  ////////////////////////////////////////////////////////////
  // Implementation ...

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  /**
   * The extent is the farthest right and bottom edge of any child (location plus preferred size),
   * plus the insets. A child at (10,20) with preferred size 50x30 gives 60x50 before insets. An
   * empty container gives just the insets.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int ncomponents = parent.getComponentCount();
    int w = 0;
    int h = 0;

    for (int i = 0; i < ncomponents; i++) {
      Component comp = parent.getComponent(i);
      Dimension d = comp.getPreferredSize();
      Point p = comp.getLocation();
      if((p.x + d.width) > w) {
        w = p.x + d.width;
      }
      if((p.y + d.height) > h) {
        h = p.y + d.height;
      }
    }
    return new Dimension(insets.left + insets.right + w,
        insets.top + insets.bottom + h);
  }

  /**
   * Uses the same preferred-size extent as preferredLayoutSize, so the minimum never differs from
   * the preferred size.
   */
  public Dimension minimumLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int ncomponents = parent.getComponentCount();
    int w = 0;
    int h = 0;

    for (int i = 0; i < ncomponents; i++) {
      Component comp = parent.getComponent(i);
      Dimension d = comp.getPreferredSize();
      Point p = comp.getLocation();
      if((p.x + d.width) > w) {
        w = p.x + d.width;
      }
      if((p.y + d.height) > h) {
        h = p.y + d.height;
      }
    }
    return new Dimension(insets.left + insets.right + w,
        insets.top + insets.bottom + h);
  }

  /**
   * Only sizes each child to its preferred size. Locations are never changed here and must be set
   * elsewhere.
   */
  public void layoutContainer(Container parent) {
    int ncomponents = parent.getComponentCount();

    for (int i = 0; i < ncomponents; i++) {
      Component comp = parent.getComponent(i);
      Dimension size = comp.getPreferredSize();
      comp.setSize(size.width, size.height);
    }
  }


  /**
   * Lays out three components side by side. The center component keeps its
   * preferred width and is centered; the left and right components fill the
   * remaining space on either side, separated by the gap.
   * @param container Container to layout.
   * @param left Left component.
   * @param center Center component.
   * @param right Right component.
   * @param gap Gap between components.
   */
  public static void doLayout_TripleWithFixedCenter(
    JComponent container,
    JComponent left, JComponent center, JComponent right,
     int gap) {
    Dimension containerSize = container.getSize();
    int centerWidth = center.getPreferredSize().width;

    // Integer halves. A 300-wide container with a 100-wide center and a gap of 10 gives center
    // x=100, left width 90, right x=210 and right width 90.
    int x = containerSize.width / 2 - centerWidth / 2;
    int y = 0;
    int width = centerWidth;
    int height = containerSize.height;
    center.setBounds(x, y, width, height);
    int centerX = x;

    x = 0;
    y = 0;
    // Left spans from 0 up to gap pixels before the center.
    width = centerX - gap;
    height = containerSize.height;
    left.setBounds(x, y, width, height);

    x = centerX + (centerWidth + gap);
    y = 0;
    // Right takes whatever width is left after the center and the gap.
    width = containerSize.width - x;
    height = containerSize.height;
    right.setBounds(x, y, width, height);
  }
}
