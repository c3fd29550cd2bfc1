/*
 * Builds a CustomScrollBar driven by a CustomScrollBarUI that carries the given buttons and
 * colors, and sizes the bar from the increase button's icon.
 */
package com.lorbenix.jadvanced.scrollbar;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class JScrollBarFactory {
    /**
     * @param orientation Definition in JScrollBar
     */
    public static JScrollBar createCustomScrollBar(int orientation,
            JViewport viewport, JButton increaseButton, JButton decreaseButton,
            Color trackColor, Color thumbColor) {
        CustomScrollBar scrollBar = new CustomScrollBar(orientation, viewport,
                new CustomScrollBarUI(increaseButton,
                        decreaseButton, trackColor, thumbColor));
        // The preferred size equals the increase button's icon, so a 12x16 icon gives a 12x16 bar.
        // increaseButton and its icon must be non-null here.
        int w = increaseButton.getIcon().getIconWidth();
        int h = increaseButton.getIcon().getIconHeight();
        scrollBar.setPreferredSize(new Dimension(w,h));
        return scrollBar;
    }


}
