/*
 * Pins a component to one fixed location. The point is copied in the constructor, and each move
 * event that finds the component elsewhere puts it back there. The agent does not register itself,
 * so it must be added to the component as a listener.
 */
package com.lorbenix.jadvanced.window;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class WinImmobilizerAgent extends ComponentAdapter {

	private Point location;

	public WinImmobilizerAgent(Point location) {
		// The copy means later changes to the caller's Point do not move the pinned location.
		this.location = new Point(location);
	}

	public void componentMoved(ComponentEvent e) {

		Component comp = e.getComponent();

		if (!comp.getLocation().equals(location)) {
			comp.setLocation(location);
		}
	}
}
