package com.lorbenix.jadvanced.scrollbar;

import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.plaf.ScrollBarUI;

/**
 <p>A scrollbar that works well with <code>JScrollBarFactory</code>, letting
 you supply your own buttons for the ends of the scrollbar, the track
 background color and the thumb color. Each click on the scrollbar acts
 according to the unit and block increments of the component shown in the
 viewport, when that component is <code>Scrollable</code>; otherwise a block
 increment equals the visible extent of the viewport.

 To disable this behaviour, you can specify a block increment and/or
 a unit increment, then the explicit values you specify in your
 increment(s) will be used instead, for all purposes.

 */
public class CustomScrollBar extends JScrollBar {

    //If true client has set the unit increment; return that value.
    private boolean unitIncrementSet;
    //If true client has set the block increment; return that value.
    private boolean blockIncrementSet;

    /**
     * May be null; the plain JScrollBar increments are then used.
     */
    protected JViewport viewport;

    public CustomScrollBar(int orientation, JViewport viewport, ScrollBarUI ui) {
        super(orientation);
        this.viewport = viewport;
        this.setUI(ui);
    }

    public void setUnitIncrement(int unitIncrement) {
        // The flag is never cleared, so from now on the view no longer decides the unit increment.
        unitIncrementSet = true;
        super.setUnitIncrement(unitIncrement);
    }

    public int getUnitIncrement(int direction) {
        // The Scrollable view decides, given the visible rectangle, orientation and direction.
        // This applies unless the client set a value or there is no viewport.
        if (!unitIncrementSet && viewport != null &&
                (viewport.getView() instanceof Scrollable)) {
            return ((Scrollable) viewport.getView()).getScrollableUnitIncrement(
                        viewport.getViewRect(), getOrientation(), direction);
        }
        return super.getUnitIncrement(direction);
    }

    public void setBlockIncrement(int blockIncrement) {
        blockIncrementSet = true;
        super.setBlockIncrement(blockIncrement);
    }

    public int getBlockIncrement(int direction) {
        // With no explicit value, a Scrollable view decides. Otherwise one block is a full
        // viewport extent: a 300-pixel-high viewport scrolls 300 pixels vertically.
        if (!blockIncrementSet && viewport != null) {
            if (viewport.getView() instanceof Scrollable) {
                return ((Scrollable) viewport.getView()).getScrollableBlockIncrement(
                        viewport.getViewRect(), getOrientation(), direction);
            } else {
                if (getOrientation() == SwingConstants.VERTICAL) {
                    return viewport.getExtentSize().height;
                } else {
                    return viewport.getExtentSize().width;
                }
            }
        }
        return super.getBlockIncrement(direction);
    }

}
