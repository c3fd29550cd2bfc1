package com.lorbenix.jadvanced.winborder.skin.proto;

import com.lorbenix.jadvanced.button.JAdvancedImageButton;
import com.lorbenix.jadvanced.winborder.JAdvancedNorthBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
* The concrete implementation of a North Border in compliance
* with the standards of Proto.
*/
public class ProtoBorderNorth extends JAdvancedNorthBorder {

   //  The thickness of the surrounding borders (well, at least the visual
   //  Aspect of it).

   protected int getBorderSize() { return ProtoBorder.BORDER_WIDTH; }

   //  The width of the corners.

   protected int getCornerWidth() { return 20; }

   // The construction of the menu and buttons

   protected void buildContent() {
      // The labels here become part of the image file names built in makeButton.
      setMenuButton(makeButton("Menu"));
      setMinButton(makeButton("Min"));
      setMaxButton(makeButton("Max"));
      setExitButton(makeButton("X"));
   }

   // Because the construction is out of our hands (super class), then the button
   // labels should be handled here.

   protected AbstractButton makeButton(String label) {
      // Each label names three files, b<label>A.gif, b<label>R.gif and b<label>Z.gif; for example,
      // "Min" gives bMinA.gif. ImageIcon treats these as file paths, so relative names resolve
      // against the working directory.
      return new JAdvancedImageButton(
          new ImageIcon("b"+label+"A.gif"),
          new ImageIcon("b"+label+"R.gif"),
          new ImageIcon("b"+label+"Z.gif"));
   }

/**
 * <b>
 * This method provides the code for the actual fancy border.</b>
 * @param 	graphics A graphics object
 * @see 	java.awt.Graphics
 */
   protected void paintBorder(Graphics graphics) {
      Dimension dim = getSize();
      Graphics2D g = (Graphics2D)graphics;

      // X and Y are the last pixel column and row.
      int X = dim.width - 1;
      int Y = dim.height - 1;

      // Light lines on the left and top edges and dark ones on the right give a raised bevel. Each
      // inner line starts one pixel further in.
      g.setColor(ProtoBorder.getColor(0.9));
      g.drawLine(0,0,0,Y);
      g.drawLine(1,0,X-1,0);
      g.setColor(ProtoBorder.getColor(0.7));
      g.drawLine(1,1,1,Y);
      g.drawLine(2,1,X-2,1);
      g.setColor(ProtoBorder.getColor(0.6));
      g.drawLine(2,2,2,Y);
      g.drawLine(2,2,X-3,2);
      g.setColor(ProtoBorder.getColor(0.5));
      // The short diagonal closes the top-right corner. The mid-tone fill then covers the
      // interior, and its width runs past the right edge.
      g.drawLine(X,0,X-2,2);
      g.fillRect(3,3,X-2,Y-2);
      // The right-edge lines are drawn after the fill so they paint over it. Moving them before
      // fillRect would hide them.
      g.setColor(ProtoBorder.getColor(0.0));
      g.drawLine(X,1,X,Y);
      g.setColor(ProtoBorder.getColor(0.2));
      g.drawLine(X-1,2,X-1,Y);
      g.setColor(ProtoBorder.getColor(0.4));
      g.drawLine(X-2,3,X-2,Y);
      // The title is drawn last so it sits on the fill. A baseline of 11 keeps it inside the
      // preferred height of 14. A null title makes drawString throw NullPointerException.
      g.setColor(Color.white);
      g.setFont(new Font("Courier",Font.PLAIN,11));
      g.drawString(getWindowTitle(),16,11);
   }

   // The recommended size

   public Dimension getPreferredSize() { return new Dimension(1,14); }

}
