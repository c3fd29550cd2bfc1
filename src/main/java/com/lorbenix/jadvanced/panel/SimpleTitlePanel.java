package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Is a JPanel with a label across the top, and given component placed beneath,
 * expanding to fill all area.
 * 
 * Useful for custom components that in order to unburden the user (you) from manually
 * setting surrounding text frequently and place in forms and such, simply provide
 * a wrapper for his/her convenience.
 */
public class SimpleTitlePanel extends JPanel   {

  //-----------
  //Attributes
  //-----------
  
  private JLabel titleLabel;
  private JComponent content;
  
  //-------------
  //Construction
  //-------------
  
  /**
   * Sets up panel.
   */
  public SimpleTitlePanel(String title, Component component) {
    titleLabel = new JLabel(title);
    // There is a 2-pixel vertical gap between the title and the content.
    setLayout(new BorderLayout(0, 2));
    add(titleLabel, BorderLayout.NORTH);
    add(component, BorderLayout.CENTER);
    setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
  }

  //---------
  //Accessors
  //---------

  /**
   * Replaces the content area with given component, wrapped in a left-aligned clear panel.
   */
  public void setContent(Component component) {
    // Whatever is in the centre goes: an earlier content or the component given to the constructor.
    Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
    if (old != null)
      this.remove(old);
    // FlowLayout LEFT keeps the component at its preferred size on the left instead of stretching
    // it across CENTER.
    content = PanelFactory.newClearPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    content.add(component);
    add(content, BorderLayout.CENTER);
    // validate lays out again after the swap, and repaint clears what the old content drew.
    validate();
    repaint();
  }

  //---------
  //Overrides
  //---------
  
  public void setFont(Font font) {
    super.setFont(font);
    // JPanel's constructor installs the look-and-feel font before titleLabel exists, hence the
    // null check.
    if (titleLabel != null)
      titleLabel.setFont(font);
  }

  /**
   * Only the title label takes the colour. The null check covers calls made during JPanel
   * construction.
   */
  public void setForeground(Color color) {
    if (titleLabel != null)
      titleLabel.setForeground(color);
  }  
}
