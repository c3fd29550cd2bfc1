package com.lorbenix.jadvanced.border;

import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A simplified approach to {@link Border}. It is a header of {@link String},
 * at top of the component, with a selected {@link Color} to be the
 * background of this header.<br>
 * There are three methods for alignment : {@link #LEFT}, {@link #CENTER} or {@link #RIGHT}.
 */
public class HeaderBorder implements Border {

    /**
     * This static constant represents the left direction to align the header {@link String}
     */
    public static final int LEFT = 0;
    /**
     * This static constant represents the center direction to align the header {@link String},
     * and it is the default alignment of this class
     */
    public static final int CENTER = 1;
    /**
     * This static constant represents the right direction to align the header {@link String}
     */
    public static final int RIGHT = 2;
    private String text;
    private Font font;
    private Color background;
    /**
     * This is the pre-rendered text. Its height sets both the top inset and the height of the
     * filled band.
     */
    private java.awt.Image image;
    private int alignment;
    private int padding;

    /**
     * Create a new {@link HeaderBorder}
     * by a {@link String}, {@link Font}, foreground {@link Color} and a
     * background {@link Color}
     * @param text the {@link String} to be in the header
     * @param font the {@link Font} in the {@link String}
     * @param foreground the text {@link Color}
     * @param background the header {@link Color}
     */
    public HeaderBorder(String text, Font font, Color foreground, Color background) {
        this(text, font, foreground, background, CENTER);
    }

    /**
     * Create a new {@link HeaderBorder}
     * by a {@link String}, {@link Font}, foreground {@link Color}, a
     * background {@link Color} and an alignment
     * @param text the {@link String} to be in the header
     * @param font the {@link Font} in the {@link String}
     * @param foreground the text {@link Color}
     * @param background the header {@link Color}
     * @param alignment the {@link String} alignment        
     */
    public HeaderBorder(String text, Font font, Color foreground, Color background, int alignment) {
        this(text, font, foreground, background, alignment, 0);
    }

    /**
     * Create a new {@link HeaderBorder}
     * by a {@link String}, {@link Font}, foreground {@link Color}, a
     * background {@link Color}, an alignment and a padding
     * @param text the {@link String} to be in the header
     * @param font the {@link Font} in the {@link String}
     * @param foreground the text {@link Color}
     * @param background the header {@link Color}
     * @param alignment the {@link String} alignment     
     * @param padding the max padding to this {@link Border}
     */
    public HeaderBorder(String text, Font font, Color foreground, Color background, int alignment, int padding) {
        this.text = text;
        this.font = font;
        this.background = background;
        image = JAdvImageFactory.newLabelImage(text, font, foreground);
        this.alignment = alignment;
        this.padding = padding;
        // Negative padding is clamped to 0 because padding is used as an inset and as a loop count
        // in paintBorder.
        if (this.padding < 0) {
            this.padding = 0;
        }
    }

    /**
     * Sets a new foreground of this Header
     * @param foreground the new foreground
     */
    public void setForeground(Color foreground) {
        // The foreground is not stored. It exists only inside the rendered image, so the image
        // must be rebuilt here.
        image = JAdvImageFactory.newLabelImage(text, font, foreground);
    }

    /**
     * Sets a new background of this Header
     * @param background the new background
     */
    public void setBackground(Color background) {
        this.background = background;
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // The top inset is the text height, not the padding. Padding applies only to the left,
        // bottom and right.
        return new Insets(image.getHeight(component), padding, padding, padding);
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        // The background color fills the band and also draws every padding ring.
        graphics.setColor(background);
        graphics.fillRect(x, y, width, image.getHeight(component));
        // Each pass draws a 1-pixel ring one step further in, so padding rings together fill the
        // side and bottom insets. With width 100 and i = 2, the ring starts at x + 2 and is 95
        // wide.
        for (int i = 0; i < padding; i++) {
            graphics.drawRect(x + i, y + i, width - (i << 1) - 1, height - (i << 1) - 1);
        }
        if (alignment == CENTER) {
            // Text is drawn at y 0 inside the band. With width 100 and image width 30, CENTER puts
            // it at x 35.
            graphics.drawImage(image, width / 2 - image.getWidth(component) / 2, 0, component);
        } else if (alignment == RIGHT) {
            graphics.drawImage(image, width - image.getWidth(component) - 1, 0, component);
        } else {
            // Any alignment other than CENTER or RIGHT, including invalid values, is treated as
            // LEFT.
            graphics.drawImage(image, 0, 0, component);
        }
    }

    @Override
    public boolean isBorderOpaque() {
        // This can report opaque because the band and the padding rings cover every inset pixel.
        return true;
    }
}
