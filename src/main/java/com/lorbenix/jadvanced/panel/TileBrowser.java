package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.event.EliteMouseAdapter;
import com.lorbenix.jadvanced.graphics.ImageKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Lays out given list of image keys as a scrollable grid of tiles.
 */
public class TileBrowser extends JComponent {

  //-----------
  //Attributes
  //-----------

  private JPanel tilePanel;
  private JScrollPane scrollPane;

  //-------------
  //Construction
  //-------------

  /**
   * Builds based on given list.  Just put ImageKeys in the list.
   */  
  public TileBrowser(List images) {
    // buildContent must run first, because setTiles adds into tilePanel.
    buildContent();
    setTiles(images);
    // The preferred size is 300x300 whatever the number of tiles, and the scroll pane handles
    // overflow.
    setPreferredSize(new Dimension(300, 300));
  }

  /**
   * Creates new images and sets them up based on given list. 
   */
  protected void setTiles(List tiles) {
    // Every element must be an ImageKey, or the cast throws ClassCastException. An empty list
    // leaves the grid empty.
    Iterator iter = tiles.iterator();
    ImageKey currentImage;
    StretchImagePanel panel;
    JPanel clearPanel;
    while(iter.hasNext()) {
      currentImage = (ImageKey)iter.next();
      panel = new StretchImagePanel(currentImage);
      panel.addMouseListener(
        new EliteMouseAdapter() {
          protected void leftPressed(MouseEvent e) {
            if (e.getClickCount() == 1) {
            }
          }
        }
      );
      // This replaces the image's natural size set by StretchImagePanel, so every tile asks for
      // 64x64 whatever the image.
      panel.setPreferredSize(new Dimension(64, 64));
      clearPanel = PanelFactory.newClearPanel();
      // The bevel sits on a wrapper, so it does not cover the stretched image itself.
      clearPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      clearPanel.add(panel);
      tilePanel.add(clearPanel);
    }
  }

  /**
   * The scrollPane is the last chance you got to get control it before it's forced into
   * usage by this panel.
   */
  protected JScrollPane buildScrollPane(Component component) {
    // This is called from the constructor through buildContent, so a subclass override runs before
    // that subclass's own fields are initialised.
    return new JScrollPane(
      component, 
      ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    );
  }

  /** 
   * Builds up panel, then postprocesses it by calling buildScrollPane().
   */
  protected void buildContent() {
    // Zero rows means as many rows of 4 columns as needed. 10 keys give 3 rows.
    tilePanel = PanelFactory.newClearPanel(new GridLayout(0, 4, 0, 0));
    setLayout(new BorderLayout());
    scrollPane = buildScrollPane(tilePanel);
    add(scrollPane, BorderLayout.CENTER);
    addComponentListener(new Resizer());
  }

  //---------------
  //Local Interface
  //---------------

  private class Resizer extends ComponentAdapter {
    public void componentResized(ComponentEvent e) {
      // Width left for the tiles once the always-shown vertical bar is taken off.
      int width = getSize().width - scrollPane.getVerticalScrollBar().getSize().width;
      tilePanel.setMaximumSize(new Dimension(width, Integer.MAX_VALUE));
      tilePanel.setSize(width, 1000);
      tilePanel.validate();
      scrollPane.validate();
      doLayout();
    }
  }

}
