package com.lorbenix.jadvanced.border;

import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

import javax.swing.border.Border;

/**
 * A new {@link javax.swing.border.Border} to modify it more than the
 * {@link javax.swing.border.TitledBorder}
 */
public class ElegantTitleBorder implements Border {

    /**
     * The constructor's range check accepts 0 to 3, so these four values must stay contiguous with
     * WEST as the largest. EAST is 1, not 2.
     */
    public static final int NORTH = 0;
    public static final int SOUTH = 2;
    public static final int EAST = 1;
    public static final int WEST = 3;
    private String title;
    private int position;
    private int margin;
    private int titleSize;
    private Color color;
    private Image image;

    /**
     * Create a {@link ElegantTitleBorder} with a "..." title, black color and a selected
     * position defined at {@link #NORTH}, {@link #EAST}, {@link #WEST} or
     * {@link #SOUTH}
     * @param position the position to be placed on the component
     */
    public ElegantTitleBorder(int position) {
        this(position, Color.BLACK);
    }

    /**
     * Create a {@link ElegantTitleBorder} with a "..." title, with a
     * selected color and a selected position defined at {@link #NORTH},
     * {@link #EAST}, {@link #WEST} or {@link #SOUTH}
     * @param position the position to be placed on the component
     * @param color the new title color
     */
    public ElegantTitleBorder(int position, Color color) {
        this("...", position, color);
    }

    /**
     * Create a {@link ElegantTitleBorder} with a predefined title, with a
     * selected color and a selected position defined at {@link #NORTH},
     * {@link #EAST}, {@link #WEST} or {@link #SOUTH}
     * @param title the predefined title
     * @param position the position to be placed on the component
     * @param color the new title color
     */
    public ElegantTitleBorder(String title, int position, Color color) {
        this(title, position, color, 1, 12);
    }

    /**
     * Create a {@link ElegantTitleBorder} with a predefined title, with a
     * selected color and a selected position defined at {@link #NORTH},
     * {@link #EAST}, {@link #WEST} or {@link #SOUTH}. The margin defines the
     * space from this {@link Border} to the component, and the titleSize defines
     * the amount of space to write the title.
     * @param title the predefined title
     * @param position the position to be placed on the component
     * @param color the new title color
     * @param margin the new space to the component
     * @param titleSize the space reserved for the title
     */
    public ElegantTitleBorder(String title, int position, Color color, int margin, int titleSize) {
        // Any position outside NORTH..WEST is rejected with IllegalArgumentException before a
        // field is set.
        if (position >= NORTH && position <= WEST) {
            this.title = title;
            this.position = position;
            this.color = color;
            this.margin = margin;
            this.titleSize = titleSize;
            // The title is rendered once into an image in plain 10-point Dialog. Painting only
            // draws this image, so anything that changes the title must render it again.
            image = JAdvImageFactory.newLabelImage(title, new Font("Dialog", Font.PLAIN, 10), color);
            return;
        }
        throw new IllegalArgumentException("See javadoc for this com.lorbenix.jadvanced.border.ElegantTitleBorder");
    }

    public void setTitle(String title) {
        this.title = title;
        // The stored color is reused because there is no other way to change it after
        // construction.
        image = JAdvImageFactory.newLabelImage(title, new Font("Dialog", Font.PLAIN, 10), color);
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // The side that carries the title gets titleSize instead of margin. With the defaults
        // (margin 1, titleSize 12), NORTH gives Insets(12, 1, 1, 1).
        if (position == NORTH) {
            return new Insets(titleSize, margin, margin, margin);
        } else if (position == SOUTH) {
            return new Insets(margin, margin, titleSize, margin);
        } else if (position == EAST) {
            return new Insets(margin, margin, margin, titleSize);
        }
        // Only WEST reaches here, since the constructor allows no other value.
        return new Insets(margin, titleSize, margin, margin);
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) graphics;
        if (position == NORTH) {
            // The image is centered in the title band. With width 200, image width 40, titleSize
            // 12 and image height 8, it is drawn at (x + 80, y + 2).
            g2d.drawImage(image, x + width / 2 - image.getWidth(component) / 2, y + titleSize / 2 - image.getHeight(component) / 2, component);
        } else if (position == SOUTH) {
            g2d.drawImage(image, x + width / 2 - image.getWidth(component) / 2, y + height - titleSize / 2 - image.getHeight(component) / 2, component);
        } else if (position == WEST) {
            // The image is rotated by -90 degrees and then translated. Its text therefore runs
            // upward from (0, height/2 + w/2) to (0, height/2 - w/2), which centers it vertically.
            AffineTransform at = AffineTransform.getTranslateInstance(0, height / 2 + image.getWidth(component) / 2);
            at.concatenate(AffineTransform.getRotateInstance(-Math.PI / 2));
            g2d.drawImage(image, at, component);
        } else {
            // Rotating by +90 degrees makes the text run downward, from height/2 - w/2 to height/2
            // + w/2.
            AffineTransform at = AffineTransform.getTranslateInstance(width + 1 + titleSize / 2 - image.getHeight(component) / 2, height / 2 - image.getWidth(component) / 2);
            at.concatenate(AffineTransform.getRotateInstance(Math.PI / 2));
            g2d.drawImage(image, at, component);
        }
    }

    @Override
    public boolean isBorderOpaque() {
        // Only the title image is drawn, so the rest of the insets must show the component behind.
        return false;
    }
}
