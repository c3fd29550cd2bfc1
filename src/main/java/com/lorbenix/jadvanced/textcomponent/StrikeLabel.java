/*
 * A JLabel that, while struck is true (the default), paints its text itself with a strikethrough.
 * Otherwise, or when the text is null or empty, it paints as a plain JLabel.
 */
package com.lorbenix.jadvanced.textcomponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.Icon;
import javax.swing.JLabel;

// ------------------------------------------------------------------------
/**
 * An enhanced version of a JLabel that can optionally strike through its text
 * using an anti aliasing hint.
 */
public class StrikeLabel extends JLabel
    {private boolean struck = true;

    // =====================================================================
    public StrikeLabel()
        {}

    // =====================================================================
    public StrikeLabel(String text)
        {super(text);}

    // =====================================================================
    public StrikeLabel(String text, int horizontalAllignment)
        {super(text, horizontalAllignment);}

    // =====================================================================
    public StrikeLabel(String text, Icon icon, int horizontalAllignment)
        {super(text, icon, horizontalAllignment);}

    // =====================================================================
    public boolean isStruck()
        {return struck;}

    // =====================================================================
    public void setStruck(boolean struck)
        {this.struck = struck;
        // Repaints at once so the change shows without waiting for another paint.
        repaint();}

    // =====================================================================
    @Override
    public void paintComponent(Graphics graphics)
        {if (!struck || getText() == null || getText().length() <= 0)
            super.paintComponent(graphics);
        else
            {Graphics2D g2 = (Graphics2D)graphics;
            Dimension size = getSize();
             // A non-opaque label leaves whatever lies behind it visible.
             if (isOpaque())
                 {g2.setColor(getBackground());
                 g2.fillRect(0, 0, size.width, size.height);}
             g2.setColor(getForeground());
             g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
             Font font = getFont();
             AttributedString as = new AttributedString(getText());
             as.addAttribute(TextAttribute.FONT, font);
             // The strikethrough spans index 0 to the text length, so every character is struck.
             as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON, 0,
                        getText().length());
             FontMetrics fontMetrics = g2.getFontMetrics();
             // Centres the text vertically by placing the baseline half the spare height down plus
             // the ascent; height 20, font height 16 and ascent 12 give y = 2 + 12 = 14.
             int y = ((size.height - fontMetrics.getHeight()) / 2) + fontMetrics.getAscent();
             // The text starts at x equal to the font leading, so in this branch it sits at the
             // left whatever the horizontal alignment, and the icon is not drawn.
             g2.drawString(as.getIterator(), fontMetrics.getLeading(),y);}}}
