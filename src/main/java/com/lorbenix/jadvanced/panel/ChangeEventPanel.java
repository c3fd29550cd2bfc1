/*
 * Swing panel that holds its own list of change listeners and sends each one a ChangeEvent, with
 * this panel as source, whenever notifyChangeListeners is called, unless firing has been turned
 * off with setEventsEnabled.
 */
package com.lorbenix.jadvanced.panel;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangeEventPanel extends JPanel {
    /**
     * Null until the first add and reset to null when the last listener is removed; being a list,
     * a listener added twice is notified twice.
     */
    private List listeners;
    private boolean eventsEnabled = true;

    public ChangeEventPanel() {
        super();
    }

    public ChangeEventPanel(LayoutManager lm) {
        super(lm);
    }

    public void setEventsEnabled(boolean val) {
        eventsEnabled = val;
    }

    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    /**
     * While events are disabled this does nothing, and skipped notifications are not replayed when
     * they are enabled again.
     */
    public void notifyChangeListeners() {
        if (eventsEnabled && listeners != null) {
            ChangeEvent ce = new ChangeEvent(this);
            // A copy is walked, so a listener may remove itself while it is notified.
            Iterator it = new ArrayList(listeners).iterator();
            while (it.hasNext()) {
                ((ChangeListener) it.next()).stateChanged(ce);
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                // Returning to null lets notifyChangeListeners skip empty panels with its null
                // check.
                listeners = null;
            }
        }
    }
}
