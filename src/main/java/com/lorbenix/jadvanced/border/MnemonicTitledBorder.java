package com.lorbenix.jadvanced.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * This class provides a {@link Border} that instructs that a component
 * (usually a panel) should have a {@link String} in the border of it. This class
 * is based on {@link TitledBorder}, and it provides a setting for mnemonic
 * to fast access to the specific component, changing the actual focus to the
 * desired {@link JComponent}.
 */
public class MnemonicTitledBorder extends TitledBorder {

    /**
     * The label is never shown. It only holds the mnemonic character, the mnemonic's index in the
     * title, and the focus target.
     */
    protected JLabel mnemonicLabel;
    /**
     * This is set on the first paint that has a mnemonic and is never cleared. The key binding is
     * therefore installed once, on that first component only.
     */
    protected JComponent borderComponent;

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a String title.<br>
     * The {@link TitledBorder} which the {@link MnemonicTitledBorder} inherits has the following default setting.<br>
     * 1. title justification: LEADING<br>
     * 2. title position: TOP<br>
     * 3. title font: will be set by Look and Feel<br>
     * 4. title color: will be set by Look and Feel<br>
     * 5. border: will be set by Look and Feel<br>
     * @param title the given title string
     */
    public MnemonicTitledBorder(String title) {
        this(null, title, LEADING, TOP, null, null);
    }

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a {@link Border}.<br>
     * The {@link TitledBorder} which the {@link MnemonicTitledBorder} inherits has the following default setting.<br>
     * 1. title: ""<br>
     * 2. title justification: LEADING<br>
     * 3. title position: TOP<br>
     * @param border a given border
     */
    public MnemonicTitledBorder(Border border) {
        this(border, "", LEADING, TOP, null, null);
    }

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a given {@link Border} and a title String.<br>
     * The {@link TitledBorder} which the {@link MnemonicTitledBorder} inherits has the following default setting.<br>
     * 1. title justification: LEADING<br>
     * 2. title position: TOP<br>
     * @param border a given border
     * @param title Java string defining in a title
     */
    public MnemonicTitledBorder(Border border, String title) {
        this(border, title, LEADING, TOP, null, null);
    }

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a given border, a title string, a title justification and a title position.<br>
     * The {@link TitledBorder} which the {@link MnemonicTitledBorder} inherits has the following default setting.<br>
     * 1. title font: determined by LookAndFeel<br>
     * 2. title color: determined by LookAndFeel<br>
     *
     * @param border
     * @param title
     * @param titleJustification
     * @param titlePosition
     */
    public MnemonicTitledBorder(Border border, String title, int titleJustification,
            int titlePosition) {
        this(border, title, titleJustification, titlePosition, null, null);
    }

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a given border, a title string, a title justification, a title position and a font.<br>
     * The {@link TitledBorder} which the {@link MnemonicTitledBorder} inherits has the following default setting.<br>
     * 1. title color: determined by LookAndFeel<br>
     * @param border
     * @param title
     * @param titleJustification
     * @param titlePosition
     * @param titleFont
     */
    public MnemonicTitledBorder(Border border, String title, int titleJustification,
            int titlePosition, Font titleFont) {
        this(border, title, titleJustification, titlePosition, titleFont, null);
    }

    /**
     * This constructor creates a {@link MnemonicTitledBorder} with a given border, a title string, a title justification, a title position, a font and a color.<br>
     * @param border a given border
     * @param title a Java string defining in a title
     * @param titleJustification
     * @param titlePosition
     * @param titleFont
     * @param titleColor
     */
    public MnemonicTitledBorder(Border border, String title, int titleJustification,
            int titlePosition, Font titleFont, Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
        // The label gets the same title so that its displayed mnemonic index points into the
        // string that is painted.
        mnemonicLabel = new JLabel(title);
    }

    /**
     * Sets the title, and the label with it, so the mnemonic index points into the new title.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        mnemonicLabel.setText(title);
    }

    /**
     * This method sets the mnemonic of the title string to the given uppercase or lowercase character.<br>
     * There is no need to first convert the character to a lowercase.
     * @param mnemonic the mnemonic character
     */
    public void setDisplayedMnemonic(char mnemonic) {
        // If the title lacks this character, the index stays -1. The title is then painted plainly
        // and no key binding is installed.
        mnemonicLabel.setDisplayedMnemonic(mnemonic);
    }

    /**
     * Sets the {@link Component} which receives the focus when the mnemonic is pressed.<br>
     * @param labelFor the {@link Component} which receives the focus
     */
    public void setLabelFor(Component labelFor) {
        mnemonicLabel.setLabelFor(labelFor);
    }

    /**
     * Paints the specified element, the default implementation is to paint
     * the border component first, then the title. <br>
     */
    @Override
    public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height) {

        // edge is the gap between the text and the border line. offset shrinks the border
        // rectangle by 2 pixels on every side.
        int edge = 2;
        int offset = 2;
        Point textLoc = new Point();
        Border border = getBorder();
        // With a null or empty title, the inner border is painted over the full bounds and nothing
        // else is done.
        if (getTitle() == null || getTitle().equals("")) {
            if (border != null) {
                border.paintBorder(c, graphics, x, y, width, height);
            }
            return;
        }

        // The checkboxrect is as big as the container,
        // minus the boder
        Rectangle checkboxrect = new Rectangle(x + offset, y + offset, width - (offset * 2), height - (offset * 2));

        // The caller's font and color are saved here and restored at the end of the method.
        Font newFont = graphics.getFont();
        Color newColor = graphics.getColor();
        graphics.setFont(getFont(c));
        FontMetrics fontMetrics = graphics.getFontMetrics();
        int fontHeight = fontMetrics.getHeight();
        int descent = fontMetrics.getDescent();
        int ascent = fontMetrics.getAscent();
        int diff;
        int stringWidth = fontMetrics.stringWidth(getTitle());
        Insets insets;

        if (border != null) {
            insets = border.getBorderInsets(c);
        } else {
            // A null inner border counts as zero insets.
            insets = new Insets(0, 0, 0, 0);
        }

        int titlePos = getTitlePosition();
        switch (titlePos) {
            case ABOVE_TOP:
                // The border drops by the full text height plus max(edge, 4) - edge, which is 2
                // extra pixels. With ascent 11 and descent 3, diff is 16.
                diff = ascent + descent + (Math.max(edge, 4)
                        - edge);
                checkboxrect.y += diff;
                checkboxrect.height -= diff;
                textLoc.y = checkboxrect.y - (descent + edge);
                break;
            case TOP:
            case DEFAULT_POSITION:
                // This reduces to ascent / 2, so with ascent 11 the border drops 5 pixels. The
                // baseline is then centered on the inner border's top inset.
                diff = Math.max(0, ((ascent / 2) + edge) - edge);
                checkboxrect.y += diff;
                checkboxrect.height -= diff;
                textLoc.y = (checkboxrect.y - descent)
                        + ((insets.top + ascent + descent)
                        / 2);
                break;
            case BELOW_TOP:
                textLoc.y = checkboxrect.y + insets.top + ascent + edge;
                break;
            case ABOVE_BOTTOM:
                textLoc.y = (checkboxrect.y + checkboxrect.height)
                        - (insets.bottom + descent + edge);
                break;
            case BOTTOM:
                // BOTTOM raises the border bottom by half the font height, so the line runs
                // through the text.
                checkboxrect.height -= (fontHeight / 2);
                textLoc.y = ((checkboxrect.y + checkboxrect.height)
                        - descent) + ((ascent + descent
                        - insets.bottom) / 2);
                break;
            case BELOW_BOTTOM:
                checkboxrect.height -= fontHeight;
                textLoc.y = checkboxrect.y + checkboxrect.height + ascent + edge;
                break;
        }

        int justification = getTitleJustification();
        // LEADING and TRAILING become LEFT or RIGHT depending on the component's orientation.
        // DEFAULT_JUSTIFICATION is treated as LEADING.
        if (c.getComponentOrientation().isLeftToRight()) {
            if ((justification == TitledBorder.LEADING)
                    || (justification == TitledBorder.DEFAULT_JUSTIFICATION)) {
                justification = TitledBorder.LEFT;
            } else if (justification == TitledBorder.TRAILING) {
                justification = TitledBorder.RIGHT;
            }
        } else {
            if ((justification == TitledBorder.LEADING)
                    || (justification == TitledBorder.DEFAULT_JUSTIFICATION)) {
                justification = TitledBorder.RIGHT;
            } else if (justification == TitledBorder.TRAILING) {
                justification = TitledBorder.LEFT;
            }
        }

        // Any other justification value leaves textLoc.x at 0.
        switch (justification) {
            case LEFT:
                // The text sits 5 pixels plus the inner border's left inset from the border edge.
                // RIGHT mirrors this.
                textLoc.x = checkboxrect.x + (5) + insets.left;
                break;
            case RIGHT:
                textLoc.x = (checkboxrect.x + checkboxrect.width)
                        - (stringWidth + (5) + insets.right);
                break;
            case CENTER:
                textLoc.x = checkboxrect.x
                        + ((checkboxrect.width - stringWidth) / 2);
                break;
        }

        if (border != null) {
            // The border is painted in one call unless the text overlaps the line. That happens
            // for TOP or DEFAULT when the text top is above the border, or for BOTTOM when the
            // text bottom is below it.
            if (((titlePos != TOP) && (titlePos != DEFAULT_POSITION)
                    || (checkboxrect.y) <= (textLoc.y - ascent))
                    && ((titlePos != BOTTOM)
                    || (checkboxrect.y + checkboxrect.height) >= (textLoc.y + descent))) {
                border.paintBorder(c, graphics, checkboxrect.x, checkboxrect.y,
                        checkboxrect.width, checkboxrect.height);
            } else {
                Rectangle saveClip = new Rectangle();

                // save the current clipping rectangle, then clear portions
                // in which to paint the border
                Rectangle clip = graphics.getClipBounds();
                // intersect overwrites clip in place, so the original bounds are kept here and
                // restored before each strip.
                saveClip.setBounds(clip);

                // paint left side of text if necessary
                if (intersect(clip, x, y, textLoc.x - 1 - x, height)) {
                    graphics.setClip(clip);
                    border.paintBorder(c, graphics, checkboxrect.x, checkboxrect.y,
                            checkboxrect.width, checkboxrect.height);
                }

                // paint right side of text if necessary
                clip.setBounds(saveClip);
                // This strip starts 1 pixel past the text end and runs to the right edge.
                if (intersect(clip, textLoc.x + stringWidth + 1, y, (x
                        + width) - (textLoc.x + stringWidth + 1), height)) {
                    graphics.setClip(clip);
                    border.paintBorder(c, graphics, checkboxrect.x, checkboxrect.y,
                            checkboxrect.width, checkboxrect.height);
                }

                if ((titlePos == TOP) || (titlePos == DEFAULT_POSITION)) {
                    // paint border below the text if necessary
                    clip.setBounds(saveClip);
                    // This is the area under the text, 1 pixel wider on each side, so the border
                    // below the title still shows.
                    if (intersect(clip, textLoc.x - 1, textLoc.y + descent,
                            stringWidth + 2, (y + height) - textLoc.y
                            - descent)) {
                        graphics.setClip(clip);
                        border.paintBorder(c, graphics, checkboxrect.x, checkboxrect.y,
                                checkboxrect.width, checkboxrect.height);
                    }
                } else {
                    // paint border above the text if necessary
                    clip.setBounds(saveClip);
                    if (intersect(clip, textLoc.x - 1, y, stringWidth + 2,
                            (textLoc.y - ascent) - y)) {
                        graphics.setClip(clip);
                        border.paintBorder(c, graphics, checkboxrect.x, checkboxrect.y,
                                checkboxrect.width, checkboxrect.height);
                    }
                }
                // The caller's clip must be put back before the title is drawn.
                graphics.setClip(saveClip);
            }
        }

        // paint title
        graphics.setColor(getTitleColor());

        // -1 means no mnemonic, so the title is drawn plainly.
        int mnemonicIdx = mnemonicLabel.getDisplayedMnemonicIndex();
        if (mnemonicIdx != -1) {
            if (borderComponent == null) {
                // With a mnemonic set, painting on a component that is not a JComponent throws
                // ClassCastException here.
                borderComponent = (JComponent) c;
                // WHEN_IN_FOCUSED_WINDOW makes Alt plus the mnemonic work wherever focus is in the
                // window. The action key is fixed, so a component holds at most one such binding.
                borderComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                        .put(KeyStroke.getKeyStroke(mnemonicLabel.getDisplayedMnemonic(),
                                        KeyEvent.ALT_MASK), "MNEMONIC_TITLE_BORDER_SETTING");
                borderComponent.getActionMap().put("MNEMONIC_TITLE_BORDER_SETTING", new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The target is read when the key is pressed, so setLabelFor still takes
                        // effect after the first paint.
                        Component labelFor = mnemonicLabel.getLabelFor();
                        if (labelFor != null) {
                            labelFor.requestFocus();
                        }
                    }
                });
            }

            BasicGraphicsUtils.drawStringUnderlineCharAt(graphics,
                    getTitle(), mnemonicIdx,
                    textLoc.x, textLoc.y);
        } else {
            graphics.drawString(getTitle(), textLoc.x, textLoc.y);
        }

        graphics.setFont(newFont);
        graphics.setColor(newColor);
    }

    /**
     * Computes the intersection of two <code>Rectangle</code>s.
     * Returns true if they intersect, false otherwise. Fills in the
     * <code>Rectangle</code> parameter with the intersection of the
     * two <code>Rectangle</code>s passed in.
     */
    private static boolean intersect(Rectangle rect, int x, int y, int width, int height) {
        // The overlap is written back into rect, so the caller must restore rect before reusing
        // it.
        int x1 = Math.max(x, rect.x);
        int x2 = Math.min(x + width, rect.x + rect.width);
        int y1 = Math.max(y, rect.y);
        int y2 = Math.min(y + height, rect.y + rect.height);

        rect.x = x1;
        rect.y = y1;
        rect.width = x2 - x1;
        rect.height = y2 - y1;

        // Zero or negative width or height means there is no overlap.
        if (rect.width <= 0 || rect.height <= 0) {
            return false;
        } else {
            return true;
        }
    }
}
