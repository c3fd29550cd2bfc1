/*
 * Enforces a minimum size on a window. The constructor registers the agent on that window, and
 * each resize that leaves the width or height below the minimum raises only that axis back up to
 * it.
 */
package com.lorbenix.jadvanced.window;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class WinSizeAgent extends ComponentAdapter {

	private Window window;
	private Dimension minimumSize;

	public WinSizeAgent(Window window, Dimension minimumSize) {
		this.window = window;
		this.minimumSize = new Dimension(minimumSize);
		this.window.addComponentListener(this);
	}

	public void setMinimumSize(Dimension minimumSize) {
		this.minimumSize = new Dimension(minimumSize);
	}

	public void componentResized(ComponentEvent e) {

		Dimension min = minimumSize;
		// getSize returns a new Dimension, so raising its fields has no effect until setSize. For
		// example, 500x150 with a minimum of 400x200 becomes 500x200.
		Dimension current = window.getSize();

		boolean adjust = false;

		if (current.width < min.width) {
			adjust = true;
			current.width = min.width;
		}

		if (current.height < min.height) {
			adjust = true;
			current.height = min.height;
		}

		if (adjust) {
			window.setSize(current);
		}
	}
}
