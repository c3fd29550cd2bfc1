package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A JPanel that is clear. Used when a clear panel is needed. Simply does a
 * setOpaque(false) on initialization.
 */
public class ClearPanel extends JPanel {
    /** Constructor. */
    public ClearPanel() {
        // BorderLayout is the default, so callers can add children with BorderLayout constraints.
        this(new BorderLayout());
    }

    /** Constructor. */
    public ClearPanel(LayoutManager lm) {
        super(lm);
        // Non-opaque, so the parent's background shows through.
        this.setOpaque(false);
    }
}
