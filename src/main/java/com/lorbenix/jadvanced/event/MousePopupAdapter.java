package com.lorbenix.jadvanced.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands both presses and releases to maybeShowPopup, since the popup trigger comes on either one
 * depending on the platform. The subclass tests isPopupTrigger itself.
 */
public abstract class MousePopupAdapter extends MouseAdapter {

	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	protected abstract void maybeShowPopup(MouseEvent e);
}
