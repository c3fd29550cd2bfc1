/*
 * Scroll bar look-and-feel that replaces the basic UI's end buttons and colors with
 * caller-supplied ones. When a button is not given, the standard arrow button is used instead.
 */
package com.lorbenix.jadvanced.scrollbar;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class CustomScrollBarUI extends BasicScrollBarUI {

    private static final Color DEFAULT_COLOR = new Color(102, 102, 102);
    private JButton increaseButton;
    private JButton decreaseButton;
    private Color trackColorField;
    private Color thumbColorField;

    public CustomScrollBarUI(JButton increaseButton,JButton decreaseButton,
            Color trackColor, Color thumbColor) {
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
        this.trackColorField = trackColor;
        this.thumbColorField = thumbColor;
    }

    protected void configureScrollBarColors() {
        // The superclass runs first so the basic defaults load before being overwritten.
        // trackColorField must be non-null here, or darker() throws.
        super.configureScrollBarColors();
        this.trackColor = trackColorField;
        this.thumbColor = thumbColorField;
        // The highlight shown while the track is pressed is one shade darker than the track
        // itself.
        this.trackHighlightColor = trackColorField.darker();
    }

    protected JButton createIncreaseButton(int orientation) {
        // A null button means the basic UI builds its default arrow button for this orientation.
        if (increaseButton == null)
            return super.createIncreaseButton( orientation );
        else
            return increaseButton;
    }

    protected JButton createDecreaseButton(int orientation) {
        if (decreaseButton == null)
            return super.createDecreaseButton(orientation);
        else
            return decreaseButton;
    }

}
