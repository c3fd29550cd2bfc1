package com.lorbenix.jadvanced.winborder.skin.proto;

import com.lorbenix.jadvanced.winborder.JAdvancedWestBorder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
* The concrete implementation of a West Border in compliance
* with the standards of Proto.
*/
public class ProtoBorderWest extends JAdvancedWestBorder {

   // The border width

   protected int getBorderSize() { return ProtoBorder.BORDER_WIDTH; }

   // The size of the corners (if applicable)

   protected int getCornerHeight() { return 20; }

    // The actual visual aspect of the border

   protected void paintBorder(Graphics graphics) {
      Dimension dim = getSize();
      Graphics2D g = (Graphics2D) graphics;

      // Y is the last pixel row, so each column spans the full height.
      int Y = dim.height - 1;

      // These are four columns from the lightest tone at the outer edge x=0 inward to the mid tone
      // at x=3, mirroring the east border. They fill the width only while BORDER_WIDTH is 4.
      g.setColor(ProtoBorder.getColor(0.9));
      g.drawLine(0,0,0,Y);
      g.setColor(ProtoBorder.getColor(0.7));
      g.drawLine(1,0,1,Y);
      g.setColor(ProtoBorder.getColor(0.6));
      g.drawLine(2,0,2,Y);
      g.setColor(ProtoBorder.getColor(0.5));
      g.drawLine(3,0,3,Y);
   }

    // The recommended size

   public Dimension getPreferredSize() { return new Dimension(ProtoBorder.BORDER_WIDTH,1); }

}
