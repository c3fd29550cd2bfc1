package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.window.WinUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Shows a toggle button on the WEST side and exactly one of two components in the CENTER. The
 * selected state means collapsed.
 */
public class CollapsablePanel extends ClearPanel {

    // comp
    protected JToggleButton _buttonToggle;

    // //////////// CONSTRUCTOR ////////////////////////////////////////////////

    /**
     * Create a new instance of <code>CollapsablePanel</code> using the
     * supplied toggle button as the collapse/uncollapse button. The first
     * supplied component is shown when the button is in the uncollapsed state,
     * and the second component is shown when the button is in the collapsed
     * state.
     * 
     * @param uncollapsed the component to show beside the toggle button when
     *        uncollapsed
     * @param collapsed the component to show beside the toggle button when
     *        collapsed
     * @param buttonToggle the collapse/uncollapse button
     */
    public CollapsablePanel(final Component uncollapsed,
            final Component collapsed, JToggleButton buttonToggle) {
        super();

        // set the toggle buton
        _buttonToggle = buttonToggle;

        // listeners
        buttonToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (_buttonToggle.isSelected()) {
                    // BorderLayout CENTER holds a single child, so the outgoing component is
                    // removed before the other one is added.
                    remove(uncollapsed);
                    add(collapsed, BorderLayout.CENTER);
                } else {
                    remove(collapsed);
                    add(uncollapsed, BorderLayout.CENTER);
                }
                // After the swap, the panel is revalidated and repainted so that the new component
                // is laid out and drawn.
                WinUtil.forceValidate(CollapsablePanel.this);
                repaint();
            }
        });

        // content
        this.add(this.buildContent_ToggleButtonHousing(), BorderLayout.WEST);
        // The panel always starts showing the uncollapsed component, whatever the button's initial
        // selection.
        this.add(uncollapsed, BorderLayout.CENTER);
    }

    // //////////// PROTECTED //////////////////////////////////////////////////

    /**
     * Get the panel that houses the collapse/decollapse toggle button.
     * 
     * @return the toggle button housing panel
     */
    protected Component buildContent_ToggleButtonHousing() {
        JPanel panel = PanelFactory.newClearPanel();
        panel.setBorder(BorderFactory
                .createEmptyBorder(6, 0, 0, 0));
        // NORTH pins the button to the top instead of stretching it to the panel's height.
        panel.add(_buttonToggle, BorderLayout.NORTH);
        return panel;
    }

    // //////////// PUBLIC//////////////////////////////////////////////////

    /**
     * Enable or disable the collapsed status of the panel.
     * 
     * @param collapsed true if the panel should be collapsed, false if not
     */
    public void setCollapsed(final boolean collapsed) {
        if (collapsed != isCollapsed()) {
            // doClick runs the same listener as a user click, so the swap logic lives in one
            // place. The guard stops a toggle when the panel is already in the requested state.
            _buttonToggle.doClick();
        }
    }

    /**
     * Check if this panel is collapsed.
     * 
     * @return true if the collapsed button is set (and the container takes on
     *         the collapsed form)
     */
    public boolean isCollapsed() {
        return _buttonToggle.isSelected();
    }

}
