package com.lorbenix.jadvanced.winborder.skin.proto;

import com.lorbenix.jadvanced.winborder.JAdvancedEastBorder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
*   The concrete implementation of an East Border in compliance
* with the standards of Proto.
*/
public class ProtoBorderEast extends JAdvancedEastBorder {
   //  The border size

   protected int getBorderSize() { return ProtoBorder.BORDER_WIDTH; }

    //  The height of the corners (if there are any)

   protected int getCornerHeight() { return 20; }

    //  The visual aspect of the border

   protected void paintBorder(Graphics graphics) {
      Dimension dim = getSize();
      Graphics2D g = (Graphics2D) graphics;
      // X is the last pixel row, so each column spans the full height.
      int X = dim.height - 1;
      // These are four one-pixel columns, from a mid tone at the inner edge x=0 to the darkest
      // base blue at x=3. They fill the width only while BORDER_WIDTH is 4.
      g.setColor(ProtoBorder.getColor(0.5));
      g.drawLine(0,0,0,X);
      g.setColor(ProtoBorder.getColor(0.4));
      g.drawLine(1,0,1,X);
      g.setColor(ProtoBorder.getColor(0.2));
      g.drawLine(2,0,2,X);
      g.setColor(ProtoBorder.getColor(0.0));
      g.drawLine(3,0,3,X);
   }

    // The recommended size of the border

   public Dimension getPreferredSize() { return new Dimension(ProtoBorder.BORDER_WIDTH,1); }

}
