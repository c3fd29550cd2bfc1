package com.lorbenix.jadvanced.winborder.skin.proto;

import com.lorbenix.jadvanced.winborder.JAdvancedSouthBorder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
* The concrete implementation of a South Border in compliance
* with the standards of Proto.
*/
public class ProtoBorderSouth extends JAdvancedSouthBorder {


   // The dimensions of the surrounding border

   protected int getBorderSize() { return ProtoBorder.BORDER_WIDTH; }

   // The width of a corner (if there are any to begin with)

   protected int getCornerWidth() { return 20; }



    /** The visual aspect of the surrounding border */
   protected void paintBorder(Graphics graphics) {
      Dimension dim = getSize();
      Graphics2D g = (Graphics2D) graphics;
      // Xm and Ym are the last pixel column and row. At the preferred height of 4, Ym is 3.
      int Xm = dim.width - 1;
      int Ym = dim.height - 1;

      // The left columns shrink by one row each, so with the diagonal below they form a slanted
      // lower-left corner.
      g.setColor(ProtoBorder.getColor(0.9));
      g.drawLine(0,0,0,Ym-1);
      g.setColor(ProtoBorder.getColor(0.7));
      g.drawLine(1,0,1,Ym-2);
      g.setColor(ProtoBorder.getColor(0.6));
      g.drawLine(2,0,2,Ym-3);
      g.setColor(ProtoBorder.getColor(0.5));
      g.drawLine(0,Ym,3,0);
      g.drawLine(4,0,Xm-3,0);
      // Each lower row starts one pixel further left and ends one further right. Short vertical
      // ticks close the right end to match the east border's shading.
      g.setColor(ProtoBorder.getColor(0.4));
      g.drawLine(3,1,Xm-2,1);
      g.drawLine(Xm-2,0,Xm-2,0);
      g.setColor(ProtoBorder.getColor(0.2));
      g.drawLine(2,2,Xm-1,2);
      g.drawLine(Xm-1,1,Xm-1,0);
      // The darkest row runs along the bottom edge and up the right edge.
      g.setColor(ProtoBorder.getColor(0.0));
      g.drawLine(1,3,Xm,3);
      g.drawLine(Xm,3,Xm,0);
   }

    // The recommended size

   public Dimension getPreferredSize() { return new Dimension(1,4); }

}
