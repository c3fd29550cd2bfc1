/*
 * A west-edge strip for a JAdvancedWindow that shows a west-resize cursor while resizing is
 * allowed and hands drags to the inherited west-resize handling.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

public class JWestBorder extends AbstractAdvancedBorder {

   /**
    * Creates an instance of JWestBorder
    */
   public JWestBorder(JAdvancedWindow parentWindow) {
      super(parentWindow);
      setBackground(Color.green);
      setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
   }

   /**
    * Creates an instance of JWestBorder with the given preferred size
    */
   public JWestBorder(JAdvancedWindow parentWindow, Dimension size) {
      this(parentWindow);
      setPreferredSize(size);
   }

   /**
    * The parent window's drag listener calls this while the window is resizable, so each drag here
    * resizes from the west edge.
    */
   public void handleMouseEvents(MouseEvent evt) {
      handleWestResize(evt);
   }

   /**
    * Only the cursor changes here. JAdvancedWindow.setResizable stores its own flag, which gates
    * the drags, before it calls this on each border.
    */
   public void setResizable(boolean option) {
      setCursor(Cursor.getPredefinedCursor((option) ? Cursor.W_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
   }

}
