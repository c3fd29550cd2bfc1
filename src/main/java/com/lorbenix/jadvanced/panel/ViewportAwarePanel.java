package com.lorbenix.jadvanced.panel;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is for special viewports that must be control manually to keep another component
 * positioned properly during changes to horizontal scrolling.
 * 
 * Appended as change listener to the viewport.
 * 
 * Note, it keeps your component at the viewport's horizontal view position (plus the left
 * margin) and at Y location 0. It has no layout manager, so the size it gives the component (the
 * visible width when width constrained) is not undone by a layout.
 * 
 * <P> Do NOT use setSize or setPreferredSize, it's contained component I want you worried about
 *     not your own.
 */
public class ViewportAwarePanel extends JPanel implements ChangeListener  {

  //-----------
  //Attributes
  //-----------

  protected JComponent _mobileComponent;
  /**
   * _prevX and _prevW hold the last applied view x and extent width. Setting them to -1 forces the
   * next positioning pass to apply both.
   */
  protected int _prevX;
  protected int _prevW;
  protected JViewport _viewport;
  protected int _offset;
  private Insets margin;
  protected boolean _isWidthConstrained;

  //-------------
  //Construction
  //-------------
  
  /**
   * Sets up panel holding the mobile component and listens to the viewport's changes.
   */
  public ViewportAwarePanel(JViewport viewport, JComponent mobileComponent) {
    _mobileComponent = mobileComponent;
    // Registered before the first positioning, so later viewport changes are followed.
    // removeViewportChangeListener undoes this.
    viewport.addChangeListener(this);
    _viewport = viewport;
    margin = new Insets(0, 0, 0, 0);
    // No layout manager: one would give the mobile component its preferred size on every layout.
    setLayout(null);
    // The panel's own preferred size is copied once here and does not follow later changes to the
    // mobile component.
    setPreferredSize(_mobileComponent.getPreferredSize());
    add(_mobileComponent);
    // Applies both location and size from the viewport's current state.
    reset();
  } 

  //---------
  //Accessors
  //---------
  
  public void setMargin(Insets margin) {
    this.margin = margin;
    reset();
  }

  public Insets getMargin() {
    return margin;
  }

  //------------------
  //Internal Utilities
  //------------------
  
  protected void reset() {
    _prevX = -1; 
    _prevW = -1;
    positionMobileComponent();
  }

  public void setIsWidthConstrained(boolean b) {
    if (b != _isWidthConstrained) {
      _isWidthConstrained = b;
      // Only the width cache is cleared, since the flag affects size and not location.
      _prevW = -1;
      positionMobileComponent();
    }
  }

  public boolean isWidthConstrained() {
    return _isWidthConstrained;
  }

  /**
   * Moves the mobile component to the viewport's horizontal position and resizes it,
   * limited to the visible width when width constrained.
   */
  protected void positionMobileComponent() {
    int x;
    // Only horizontal scrolling is tracked, and y always stays 0.
    x = _viewport.getViewPosition().x;
    if (x != _prevX) {
      _mobileComponent.setLocation(x + margin.left, 0);
      _prevX = x;
    }

    int w;
    w = _viewport.getExtentSize().width;
    // Resizing and layout happen only when the extent width changes. A pure scroll only moves the
    // component.
    if (w != _prevW) {
      if (_isWidthConstrained) {
        // Width is the visible extent less both margins, capped at the preferred width. Extent 400
        // with margins 10 and 10 and preferred 300 gives 300, and extent 250 gives 230.
        int other = w - margin.left - margin.right;
        int pref = _mobileComponent.getPreferredSize().width;
        if (other > pref)
          other = pref;
        _mobileComponent.setSize(other, _mobileComponent.getSize().height);
      } else {
        // When unconstrained, the component keeps its full preferred size and may extend past the
        // visible area.
        _mobileComponent.setSize(_mobileComponent.getPreferredSize());
      }
      validate();
      repaint();
    }
  }

  //---------------
  //Scroll Position
  //---------------

  /**
   * Repositions on every viewport change.
   */  
  public void stateChanged(ChangeEvent e) {
    // Fires on both scrolling and viewport resizing. The cached values skip work when nothing
    // relevant changed.
    positionMobileComponent();
  }

  public void removeViewportChangeListener() {
    _viewport.removeChangeListener(this);
  }
}
