package com.lorbenix.jadvanced.panel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Provides several useful functions for working with panels, like clear and coloured
 * panels, common wrapping layouts, and constraining a component's preferred size explicitly.
 */
public class PanelFactory {

  //Outlawed construction.
  private PanelFactory() {}

  /**
   * Returns BorderedTitledPanel set up with given title-at-west string.
   */
  public static BorderedTitledPanel newBorderedTitledPanel(File installDir, String key, JComponent component, String titleAtWest) {
    BorderedTitledPanel titledPanel = new BorderedTitledPanel(installDir, key, component);
    titledPanel.setTitleAtWest(titleAtWest);
    return titledPanel;
  }
  
  /**
   * Returns clear panel with bordered layout and no border. 
   */
  public static JPanel newClearPanel() {
    return newClearPanel(new BorderLayout());
  }

  /**
   * Returns clear panel with given layout manager and no border. 
   */
  public static JPanel newClearPanel(LayoutManager lm) {
    JPanel panel = new JPanel(lm);
    // Not opaque, so Swing skips painting this panel's background and the parent's colour or image
    // shows through.
    panel.setOpaque(false);
    return panel;
  }

  /**
   * Returns panel with given colour and no border, having bordered layout. 
   */
  public static JPanel newColorPanel(Color color) {
    return newColorPanel(color, new BorderLayout());
  }

  /**
   * Returns panel with given colour and no border, and given layout manager. 
   */
  public static JPanel newColorPanel(Color color, LayoutManager lm) {
    JPanel panel = new JPanel(lm);
    // JPanel is opaque by default, so this colour fills the whole panel.
    panel.setBackground(color);
    return panel;
  }

  /**
   * Creates a clear panel with the first component at west and the second at east,
   * spanning them on one row.
   */
  public static JPanel newClearPairPanel(JComponent a, JComponent b) {
    JPanel panel = PanelFactory.newClearPanel();
    // Nothing goes in CENTER, so extra width opens up as a gap between a and b, and each keeps its
    // preferred width.
    panel.add(a, BorderLayout.WEST);
    panel.add(b, BorderLayout.EAST);
    return panel;
  }

  /**
   * Returns a new scroll pane of given a component, with the vertical scroll bar always
   * shown and no horizontal scroll bar.
   */
  public static JScrollPane newScrollPaneFixedWidth(Component comp) {
    // With no horizontal bar, content wider than the viewport is cut off on the right instead of
    // scrolling.
    return new JScrollPane(comp, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  }

  /**
   * Creates a top-aligned vertical flow panel with given component added, optionally
   * stretching it across to fill the width.
   */
  public static JPanel newVerticalFlowPanel(Component component, boolean stretchToFill) {
    // Arguments are alignment, horizontal gap, vertical gap, fill width and fill height. Alignment
    // 0 keeps the component at the top.
    JPanel vertPanel = newClearPanel(new VerticalFlowLayout(0, 0, 0, stretchToFill, false)); 
    vertPanel.add(component);
    return vertPanel;
  }

  /**
   * Takes a given component, centers it vertically and stretches it across the panel's width.
   */
  public static JPanel newFloatingPanelV(Component component) {
    // Alignment 1 centres the component vertically, and the true flag stretches it to the panel's
    // width.
    JPanel vertPanel = newClearPanel(new VerticalFlowLayout(1, 0, 0, true, false)); 
    vertPanel.add(component);
    return vertPanel;
  }

  /**
   * Takes a given component and centers it horizontally in a clear panel.
   */
  public static JPanel newFloatingPanelH(Component component) {
    // Zero gaps, so the component sits at its preferred size with no padding around it.
    JPanel hPanel = newClearPanel(new FlowLayout(FlowLayout.CENTER, 0, 0)); 
    hPanel.add(component);
    return hPanel;
  }

  /**
   * Places given component and causes it to hug all edges for maximum stretch.
   */
  public static JPanel newHuggingPanel(Component component) {
    JPanel hugPanel = newClearPanel();
    // CENTER takes all space left over, so the component fills the panel in both directions.
    hugPanel.add(component, BorderLayout.CENTER);
    return hugPanel;
  }

  /**
   * Places given component to hug west edge, stretch vertically.
   */
  public static JPanel newHuggingPanelW(Component component) {
    JPanel hugPanel = newClearPanel();
    hugPanel.add(component, BorderLayout.WEST);
    return hugPanel;
  }

  /**
   * Places given component to hug east edge, stretch vertically.
   */
  public static JPanel newHuggingPanelE(Component component) {
    JPanel hugPanel = newClearPanel();
    hugPanel.add(component, BorderLayout.EAST);
    return hugPanel;
  }

  /**
   * Places given component to hug north edge, stretch horizontally.
   */
  public static JPanel newHuggingPanelN(Component component) {
    JPanel hugPanel = newClearPanel();
    hugPanel.add(component, BorderLayout.NORTH);
    return hugPanel;
  }

  /**
   * Places given component to hug south edge, stretch horizontally.
   */
  public static JPanel newHuggingPanelS(Component component) {
    JPanel hugPanel = newClearPanel();
    hugPanel.add(component, BorderLayout.SOUTH);
    return hugPanel;
  }

  /**
   * Fixes given component's width to specified value, but leaves height alone.
   */
  public static JComponent fixWidth(JComponent comp, int width) {
    // Once set, the preferred size no longer follows the content, so the height is frozen at its
    // current value too.
    comp.setPreferredSize(new Dimension(width, comp.getPreferredSize().height));
    return comp;
  }

  /**
   * Fixes given component's height to specified value, but leaves width alone.
   */
  public static JComponent fixHeight(JComponent comp, int height) {
    comp.setPreferredSize(new Dimension(comp.getPreferredSize().width, height));
    return comp;
  }

  /**
   * Matches one components width exactly to the other's, that you may do so during layout
   * optimization.
   */
  public static JComponent matchWidth(JComponent source, JComponent destination) {
    // Only source changes. If destination is 120 wide, source becomes 120 wide at its own height.
    source.setPreferredSize(new Dimension(destination.getPreferredSize().width, source.getPreferredSize().height));
    return source;
  }

  /**
   * Matches one components height exactly to the other's, that you may do so during layout
   * optimization.
   */
  public static JComponent matchHeight(JComponent source, JComponent destination) {
    source.setPreferredSize(new Dimension(source.getPreferredSize().width, destination.getPreferredSize().height));
    return source;
  }

  /** 
   * Takes given components and forces all of then to the larger size between them (both
   * width and height).
   */
  public static void matchSize(JComponent[] components) {
    // Starting at zero means an empty array does nothing.
    int width = 0;
    int height = 0;
    Dimension dim;
    for (int i = 0; i < components.length; i++) {
      dim = components[i].getPreferredSize();
      width = Math.max(width, dim.width);
      height = Math.max(height, dim.height);
    }
    // Sizes are set in a second pass so that no component keeps a partial maximum. For example,
    // 80x20 and 60x30 both become 80x30.
    for (int i = 0; i < components.length; i++) {
      components[i].setPreferredSize(new Dimension(width, height));
    }
  }

  /**
   * Guaranteees given width if it's case.
   */
  public static JComponent ensureWidth(JComponent component, int minSize) {
    // This only grows a component. One already at least minSize wide is returned untouched, and
    // its preferred size is not pinned.
    if (component.getPreferredSize().width < minSize)
      return fixWidth(component, minSize);
    else
      return component;
  }

  /**
   * Guaranteees given height if it's case.
   */
  public static JComponent ensureHeight(JComponent component, int minSize) {
    if (component.getPreferredSize().height < minSize)
      return fixHeight(component, minSize);
    else
      return component;
  }

  /** 
   * Gives left column fixed width, but center simply takes what remains on the right.
   */
  public static ClearPanel buildFixedPair(JComponent fixedLeft, int width, JComponent simpleCenter) {
    // fixedLeft's preferred size is changed in place, so the caller's component stays fixed after
    // this returns.
    fixWidth(fixedLeft, width);
    ClearPanel pair = new ClearPanel();
    pair.add(fixedLeft, BorderLayout.WEST);
    pair.add(simpleCenter, BorderLayout.CENTER);
    return pair;
  }

  /** 
   * Returns a proposed location given parent bounds and comp bounds such that the given comp
   * will be centered.
   */
  public static Point getLocationIfCenteredWithin(Component comp, Container parent) {
    Dimension a = parent.getSize();
    Dimension b = comp.getSize();
    // Each half is truncated separately. Parent 801x600 and comp 201x100 give (300, 250). The
    // result is negative when comp is larger than parent.
    return new Point(a.width/2 - b.width/2, a.height/2 - b.height/2);
  }

  /** 
   * Retrieves first component of given class type, examines immediate children only, before
   * recursing.  Top-down search.
   */
  public static Component fetchFromWithin(Container container, Class clazz) {
    // The container itself is never tested, only its descendants. isAssignableFrom also matches
    // subclasses of clazz.
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++)
      if (clazz.isAssignableFrom(components[i].getClass()))
        return components[i];
    // All direct children are tested before any recursion, but the recursion is depth first. A
    // match inside the first child container wins over a grandchild of the second. Returns null
    // when nothing matches.
    for (int i = 0; i < components.length; i++)
      if (components[i] instanceof Container) {
        Component found = fetchFromWithin((Container) components[i], clazz);
        if (found != null)
          return found;
      }
    return null;
  }

  /**
   * Sets given foreground colour on the component and all components contained within it.
   */
  public static Component applyWithin_Foreground(Component component, Color matchingColour) {
    // Every Swing component is a Container, so this walks the whole subtree and overrides any
    // colour already set on children.
    component.setForeground(matchingColour);
    if (component instanceof Container)
    {
      Container container = (Container) component;
      Component[] components = container.getComponents();
      for (int i = 0; i < components.length; i++)
        applyWithin_Foreground(components[i], matchingColour);
    }
    return component;
  }

  /**
   * Returns the largest preferred width and the largest preferred height among given components.
   */
  public static Dimension getPreferredSize(JComponent[] pool) {
    // An empty pool gives 0x0. Unlike matchSize, no component is changed.
    Dimension preferred = new Dimension(0, 0);
    Dimension measured;
    for (int i = 0; i < pool.length; i++) {
      measured = pool[i].getPreferredSize();
      if (measured.width > preferred.width) 
        preferred.width = measured.width;
      if (measured.height > preferred.height) 
        preferred.height = measured.height;
    }
    return preferred;
  }

}
