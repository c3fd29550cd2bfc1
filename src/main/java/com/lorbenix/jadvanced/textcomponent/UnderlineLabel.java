/*
 * A JLabel that, while underlined is true (the default), paints its whole text underlined itself.
 * Otherwise, or when the text is null or empty, it paints as a plain JLabel.
 */
package com.lorbenix.jadvanced.textcomponent;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.Icon;
import javax.swing.JLabel;

// ------------------------------------------------------------------------
public class UnderlineLabel extends JLabel
    {private boolean underlined = true;

    // =====================================================================
    public UnderlineLabel()
        {}

    // =====================================================================
    public UnderlineLabel(String text)
        {super(text);}

    // =====================================================================
    public UnderlineLabel(String text,int horizontalAllignment)
        {super(text,horizontalAllignment);}

    // =====================================================================
    public UnderlineLabel(String text,Icon icon,int horizontalAllignment)
        {super(text,icon,horizontalAllignment);}

    // =====================================================================
    public boolean isUnderlined()
        {return underlined;}

    // =====================================================================
    public void setStruck(boolean struck)
        {this.underlined = struck;
        // Sets the underline flag and repaints so the change shows at once.
        repaint();}

    // =====================================================================
    @Override
    public void paintComponent(Graphics graphics)
        {if (!underlined || getText() == null || getText().length() <= 0)
            super.paintComponent(graphics);
        else
            {Graphics2D g2 = (Graphics2D)graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            AttributedString as = new AttributedString(getText());
            as.addAttribute(TextAttribute.FONT,getFont());
            // UNDERLINE is added without a range, so it covers the whole text.
            as.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
            FontMetrics fontMetrics = g2.getFontMetrics();
            // The baseline sits one ascent below the top and x is the font leading, so the text is
            // drawn at the top-left whatever the alignment or height. This branch fills no
            // background and does not draw the icon.
            g2.drawString(as.getIterator(),fontMetrics.getLeading(),fontMetrics.getAscent());}}}
