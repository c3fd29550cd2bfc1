/*
 * Stores one window's bounds and, optionally, its visibility in a shared Properties object under
 * keys prefixed with the window's name. fromWindow writes the window's current state into the
 * properties. toWindow applies the bounds first and then, if visibility is considered, shows or
 * hides the window. Missing bounds entries fall back to the window's current values, and a missing
 * visible entry shows the window.
 */
package com.lorbenix.jadvanced.window;

import com.lorbenix.common.logging.LoggingManager;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.Properties;

/**
 * WindowDisplayControl is a class to handle saving the properties of a window's display state and location to a
 * properties file.
 * 
 */
public class WindowDisplayControl implements WindowControl {

	private Window window = null;
	private String name = null;
	private Properties properties = new Properties();
	/**
	 * When false, visibility is neither recorded nor applied, and only the bounds take part.
	 */
	private boolean considerVisible;

	public WindowDisplayControl(Window window, String name, Properties properties) {

		this.window = window;
		this.name = name;
		this.properties = properties;
		this.considerVisible = true;
	}

	public void setConsiderVisible(boolean consider) {

		this.considerVisible = consider;
	}

	public void fromWindow() {

		if (properties == null || window == null) {
			return;
		}

		final Rectangle bounds = window.getBounds();

		if (considerVisible) {
			// Keys look like name + ".visible", for example "editor.visible".
			properties.setProperty(name + ".visible", String.valueOf(window.isVisible()));
		}

		// getX and the other getters return doubles, so the stored text has the form "120.0".
		properties.setProperty(name + ".xpos", String.valueOf(bounds.getX()));
		properties.setProperty(name + ".ypos", String.valueOf(bounds.getY()));
		properties.setProperty(name + ".width", String.valueOf(bounds.getWidth()));
		properties.setProperty(name + ".height", String.valueOf(bounds.getHeight()));
	}

	/**
	 * This instructs the instance to apply its display properties to the window.
	 */
	public void toWindow() {

		if (properties == null || window == null) {
			return;
		}

		applyBounds();

		if (considerVisible) {
			applyVisible();
		}
	}

	private void applyVisible() {

		if (properties == null) {
			return;
		}

		final String visible = properties.getProperty(name + ".visible", "");
		// With no stored entry the window is shown. Boolean.valueOf gives true only for "true",
		// ignoring case, so any other text hides the window.
		if (visible.equals("")) {
			window.setVisible(true);
		} else {
			window.setVisible(Boolean.valueOf(visible).booleanValue());
		}
	}

	private void applyBounds() {

		if (properties == null || window == null) {
			return;
		}

		// getBounds gives a copy, so entries that are absent keep the window's current values.
		final Rectangle bounds = window.getBounds();

		String posX = properties.getProperty(name + ".xpos", "");
		String posY = properties.getProperty(name + ".ypos", "");
		String width = properties.getProperty(name + ".width", "");
		String height = properties.getProperty(name + ".height", "");

		if (posX.equals("")) {
			posX = String.valueOf(bounds.getX());
		}
		if (posY.equals("")) {
			posY = String.valueOf(bounds.getY());
		}
		if (width.equals("")) {
			width = String.valueOf(bounds.getWidth());
		}
		if (height.equals("")) {
			height = String.valueOf(bounds.getHeight());
		}

		try {
			// All four values are parsed before setBounds runs. If any one fails, the rectangle
			// keeps its current values, and the window below is set to its unchanged bounds. Text
			// such as "120.0" is parsed as a double and truncated to 120.
			bounds.setBounds(Double.valueOf(posX).intValue(), Double.valueOf(posY).intValue(), Double.valueOf(width).intValue(), Double.valueOf(
			height).intValue());
		} catch (Exception e) {
			LoggingManager.debug(WindowDisplayControl.class, "Error setting up new bounds for window", e);
		}

		window.setBounds(bounds);
	}

	Window getWindow() {

		return window;
	}

	public Properties getProperties() {

		return properties;
	}
}
