/*
 * Draws text from a bitmap font held in one horizontal strip image, where the tile at position n
 * is the glyph for character code n. The constructor checks the strip's shape and finds the
 * highest code it covers. draw copies one tile per character, and width, image and icon build on
 * it to measure or render a string off-screen. main shows the font in a small window.
 */
package com.lorbenix.jadvanced.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CustomImageFont {
    private int tileWidth;
    private int tileHeight;
    private int spacing;
    private Image sheet;
    private int maxChar;

    public CustomImageFont(String image, int tileWidth, int tileHeight) {
        ImageIcon icon = new ImageIcon(image);

        int width = icon.getIconWidth();
        int height = icon.getIconHeight();

        // The strip must be exactly one tile high and a whole number of tiles wide.
        if ((width % tileWidth) != 0) {
            throw new IllegalArgumentException(
                "Width of image is not evenly divisible by width of tile");
        }

        if (height != tileHeight) {
            throw new IllegalArgumentException(
                "Height of image not equal to height of tile");
        }

        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.spacing = 1;
        // For example, a 500-pixel strip of 5-pixel tiles holds codes 0 to 99.
        this.maxChar = (width / tileWidth) - 1;
        sheet = icon.getImage();
    }

    public void draw(Graphics g, String s, int x, int y, ImageObserver obs) {
        int len = s.length();

        for (int c = 0; c < len; c++) {
            char digit = s.charAt(c);

            // Characters beyond the strip are skipped but keep their slot, so later characters
            // stay in place.
            if (digit > maxChar) {
                continue;
            }

            // Each slot is tileWidth plus one pixel of spacing; with 5-pixel tiles, character 3
            // starts at x+18.
            int dx = x + (c * tileWidth) + (c * spacing);
            int sx = digit * tileWidth;

            g.drawImage(sheet, dx, y, dx + tileWidth, y + tileHeight,
                sx, 0, sx + tileWidth, tileHeight, obs);
        }
    }

    public int width(String s) {
        // Includes the spacing after the last character.
        return (tileWidth + spacing) * s.length();
    }

    public BufferedImage image(String s, ImageObserver obs) {
        if (s.length() > 0) {
            BufferedImage img = JAdvImageFactory.newImageARGB(width(s), this.tileHeight);
            draw(img.getGraphics(), s, 0, 0, obs);

            return img;
        } else {
            // An empty string gives a blank image one pixel wide and one tile high instead of a
            // zero-width image.
            return JAdvImageFactory.newImageARGB(1, this.tileHeight);
        }
    }

    public ImageIcon icon(String s, ImageObserver obs) {
        return new ImageIcon(image(s, obs));
    }

    public static void main(String[] args) {
        // Demo; ImageIcon treats the name as a file path, so it is resolved against the working
        // directory.
        final CustomImageFont font = new CustomImageFont("fontAlpha.gif", 5, 5);

        JComponent comp = new JPanel() {
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    font.draw(g, "SO FUCKING WHAT?", 6, 7, this);
                }
            };

        comp.setBackground(Color.YELLOW);
        comp.setPreferredSize(new Dimension(400, 20));

        JFrame frame = new JFrame("Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(comp);
        frame.pack();
        frame.setLocation(200, 200);
        frame.setVisible(true);
    }
}
