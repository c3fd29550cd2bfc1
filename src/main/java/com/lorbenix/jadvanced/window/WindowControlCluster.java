/*
 * Saves named windows' bounds and visibility to a properties file. save captures every display
 * control into the shared Properties and then stores the file. load reads the file into that
 * Properties and applies each display control to its window. It then sets the menu item with the
 * same name, if there is one, to the window's visibility. Both methods catch every exception and
 * only log it.
 */
package com.lorbenix.jadvanced.window;

import com.lorbenix.common.FileLibrary;
import com.lorbenix.common.logging.LoggingManager;

import java.awt.Window;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JMenuItem;

/**
 * A collection of Window Display controls.
 * 
 */
public class WindowControlCluster {

	private static final String DESCRIPTION = "Master Window Control Cluster property list";

	private File file = null;
	/**
	 * Both maps are keyed by window name, so adding a second control under the same name replaces
	 * the first.
	 */
	private Map displayControls = new TreeMap();
	private Map menuControls = new TreeMap();
	private Properties properties = new Properties();

	public WindowControlCluster(File propertyFile, Properties properties) {

		this.file = propertyFile;
		// This Properties object is handed to every display control added later. Values that load
		// puts into it are what the controls read.
		this.properties = properties;
	}

	public void addWindowMenuControl(Window window, String windowName, JMenuItem menuItem) {

		menuControls.put(windowName, new WindowMenuControl(window, windowName, menuItem));
	}

	public void addWindowDisplayControl(Window window, String windowName) {

		displayControls.put(windowName, new WindowDisplayControl(window, windowName, properties));
	}

	private void applyControls() {

		Iterator it = displayControls.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();

			WindowDisplayControl displayControl = (WindowDisplayControl)entry.getValue();
			displayControl.toWindow();

			// Menu controls are matched by name. A menu control without a display control of the
			// same name is never updated by load.
			WindowMenuControl menuControl = (WindowMenuControl)menuControls.get(entry.getKey());
			if (menuControl != null) {
				menuControl.setMenuItemState(displayControl.getWindow().isVisible());
			}
		}
	}

	private void captureControls() {

		Iterator it = displayControls.values().iterator();

		while (it.hasNext()) {
			((WindowDisplayControl)it.next()).fromWindow();
		}
	}

	public void save() {

		try {
			captureControls();
			FileLibrary.storeProperties(properties, file, DESCRIPTION);
		} catch (Exception e) {
			LoggingManager.debug(WindowControlCluster.class, "Exception encountered during master control property saving!", e);
		}
	}

	public void load() {

		try {
			FileLibrary.loadProperties(properties, file);
			applyControls();
		} catch (Exception e) {
			LoggingManager.info(WindowControlCluster.class, "Exception encountered during master control property saving!", e);
		}
	}
}
