package com.lorbenix.jadvanced.window;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;

public class WindowMenuControl implements WindowControl {

	private Window window = null;
	private String name = null;
	private JMenuItem menuItem = null;

	public WindowMenuControl(Window window, String name, JMenuItem menuItem) {

		this.window = window;
		this.name = name;
		this.menuItem = menuItem;

		addListeners();
	}

	// Keeps the menu item selection and the window visibility in step.
	private void addListeners() {

		menuItem.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				// Selecting the item shows the window, deselecting hides it.
				window.setVisible(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		window.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				// Clicking toggles the item, and its item listener then sets the window's
				// visibility to match. Only a checked item is clicked, so a window disposed on close,
				// which sends both events, is not shown again.
				if (menuItem.isSelected()) menuItem.doClick();
			}

			public void windowClosed(WindowEvent e) {

				if (menuItem.isSelected()) menuItem.doClick();
			}
		});
	}

	void setMenuItemState(boolean state) {

		// setSelected fires the item listener only when the state changes, so setVisible covers
		// the case where it already matched.
		menuItem.setSelected(state);
		window.setVisible(state);
	}
}
