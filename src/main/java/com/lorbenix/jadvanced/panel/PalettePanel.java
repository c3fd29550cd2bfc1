package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.event.WindowActivityAdapter;
import com.lorbenix.jadvanced.window.WinUtil;
import com.lorbenix.jadvanced.window.WindowKey;
import com.lorbenix.jadvanced.window.WindowManager;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The basic PalettePanel functions as a window that is not 
 * closed directly by the close button. Instead, the close button calls 
 * recognizeWindowIsClosing(), which disposes the window by default
 * and can be overridden to decide when this should happen.
 * 
 */
public abstract class PalettePanel extends WindowReadyPanel
{
	protected JDialog buildDialogHelper(Component c) {
		JDialog win = super.buildDialogHelper(c);
		// The close button no longer disposes the window by itself; recognizeWindowIsClosing
		// decides instead.
		win.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		win.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt) {
				recognizeWindowIsClosing();
			}
		});
		// use the defined title for a window key
		WindowKey wk = new WindowKey(getTitle());
		try {
			WindowManager.refreshWindow(wk, win);
		} catch (Exception ex) {
			// If the stored state cannot be applied, the dialog is centred above the given
			// component instead.
			WinUtil.centerWindowAbove(win, c, true);
		}
		
		// add an adapter to detect when the user selects the window
		@SuppressWarnings("unused")
		WindowActivityAdapter adapter = new WindowActivityAdapter(wk, win, 100);
		return win;
	}
	
	public JFrame buildFrameHelper() 
	{
		JFrame win = super.buildFrameHelper();
		win.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		win.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt) {
				recognizeWindowIsClosing();
			}
		});
		// use the defined title for a window key
		WindowKey wk = new WindowKey(getTitle());
		try {
			WindowManager.refreshWindow(wk, win);
		} catch (Exception ex) {
			// If the stored state cannot be applied, the frame is centred instead.
			WinUtil.centerWindow(win);
		}
		
		// add an adapter to detect when the user selects the window
		@SuppressWarnings("unused")
		WindowActivityAdapter adapter = new WindowActivityAdapter(wk, win, 100);
		return win;
	}
	
	/**
	 * Recognizes that the close button being pressed.
	 */
	protected void recognizeWindowIsClosing() {
		// Overrides may skip this call to keep the window open when its close button is pressed.
		SwingUtilities.getWindowAncestor(this).dispose();
	}

	/**
	 * recognizeWindowIsClosing runs first on a close request, so a window it left open stays open,
	 * and one it disposed is passed on to the panel as closed.
	 */
	protected boolean allowClosingWindow() { return !isShowing(); }
}
