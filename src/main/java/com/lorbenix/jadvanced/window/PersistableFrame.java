/*
 * A JFrame that loads its saved layout from a properties file when it is built and writes it back
 * when the user closes it. The constructor loads the file through the persister, sizes the frame
 * either by packing or by a screen fraction, centres it, and then lets WindowDisplayControl apply
 * the stored properties. Closing saves first and then calls the exit listener; the frame stays
 * open unless that listener closes it.
 */
package com.lorbenix.jadvanced.window;

import com.lorbenix.common.util.PropertyFilePersister;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 *	Should automatically save the state of the window with the preferences
 * 	at the end of thier application and restore it by default as they run it
 * 	next time.
 */
public class PersistableFrame extends JFrame {

	/** The default minimum size multiplier */
	private static final float DEFAULT_RATIO = 0.0f;
	private File propertiesFile;
	private PropertyFilePersister persister;
	private WindowDisplayControl displayControl;
	private UserExitListener exitListener;

	public PersistableFrame(String frameTitle, JComponent contents, JMenuBar menuBar,
			File propertiesFile, final UserExitListener exitListener, float minFrameSizeMultiplier) {
		super(frameTitle);
		// For example, 0.5 passes 50 to WinUtil.scaleWindowToScreen, while 0 means pack to the
		// preferred size.
		if (minFrameSizeMultiplier < 0.0f || minFrameSizeMultiplier > 1.0f)
			throw new IllegalArgumentException("fullScreenRatio must be in [0,1]");
		this.propertiesFile = propertiesFile;
		this.exitListener = exitListener;
		persister = new PropertyFilePersister(
				propertiesFile,
				new Properties());
		// Closing does nothing by itself, so the listener below can save first and leave the exit
		// to exitListener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				persistProperties();
				// The field is read, so closing calls the listener last set.
				if (PersistableFrame.this.exitListener != null) PersistableFrame.this.exitListener.attemptExit();
			}
		});
		getContentPane().add(contents);
		if (menuBar != null) setJMenuBar(menuBar);
		// This runs after the content and menu bar are added, so pack measures them.
		restoreLayout(frameTitle, minFrameSizeMultiplier);
		// If WinUtil reports the restored window missing, it is moved to the screen origin.
		if (WinUtil.isWindowMissing(this)) setLocation(0, 0);
	}

	public PersistableFrame(String frameTitle, JComponent contents, JMenuBar menuBar,
			File propertiesFile, UserExitListener exitListener) {
		this(frameTitle, contents, menuBar, propertiesFile, exitListener, DEFAULT_RATIO);
	}

	private final void restoreLayout(String frameTitle, float minSizeRatio) {
		// Any load failure is swallowed, and the layout below works with whatever properties the
		// persister holds.
		try { persister.refresh(); }
		catch (Exception e) { }
		if (minSizeRatio == DEFAULT_RATIO) pack();
		else WinUtil.scaleWindowToScreen(this, (int)(minSizeRatio*100.0f));
		WinUtil.centerWindow(this);
		displayControl = new WindowDisplayControl(this, frameTitle,
				persister.getProperties());
		displayControl.setConsiderVisible(false);
		// This runs after sizing and centring, so anything it applies takes precedence.
		displayControl.toWindow();
	}

   /**
    * Reads the current layout into displayControl, hands those properties to the persister and
    * writes them. IO and null-pointer failures are swallowed, so closing still reaches the exit
    * listener.
    */
   public void persistProperties() {
      displayControl.fromWindow();
      persister.setProperties(displayControl.getProperties());
      try { persister.persist();	}
      catch (NullPointerException npe) { }
      catch (IOException ioe) { }
   }
   
   /**
    * Later closings call this listener.
    */
   protected void setUserExitListener(UserExitListener exitListener) {
   	this.exitListener = exitListener;
   }


}
