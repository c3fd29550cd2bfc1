package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.control.exception.SilentException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class builds an OK button
 * and requires concrete implementations to perform whatever 
 * processing should occur in response to these user actions.
 * 
 * Note: if a descendant of this class overrides the recognizePressedOK() method
 * and invokes haltOKRecognition() if errors are encountered, 
 * this will halt further processing but not display its own error dialog if overriden from OKReadyPanel.
 * 
 */
public abstract class OKReadyPanel extends WindowReadyPanel 
{
	private JButton okButton;
	private boolean okEnabled = true;
	private boolean okPressed;

	/**
	 * Builds the main white content with OK.
	 * 
	 * @return The Complete content with OK.
	 */
	protected Component buildEnhancedWindowContent() 
	{
		JPanel cons = PanelFactory.newColorPanel(getBackground());
		cons.setBorder(getBorderContent());
		cons.add(this, BorderLayout.CENTER);
		// The 4 pixel vertical gap separates the content from the button row.
		JPanel con = PanelFactory.newColorPanel(getWindowBG(), new BorderLayout(0,4));
		con.setBorder(getBorderWindow());
		con.add(cons, BorderLayout.CENTER);
		con.add(buildContentOK(), BorderLayout.SOUTH);
		return con;
	}

	/**
	 * Builds an OK button.
	 * @return the default OK button.
	 */
	protected JButton buildButtonOK() {
		return new JButton("OK");
	}
	
	/**
	 * Builds the OK button.
	 * 
	 * @return The content with buttons.
	 */
	protected Component buildContentOK()
	{
		JButton butOK = getButtonOK();
		setButton_Default(butOK);
		// With no separate Cancel button, OK is registered for both the default and the cancel
		// role.
		setButton_Cancel(butOK);
		// panel for procedural buttons OK 
		Container butcon = PanelFactory.newClearPanel(new FlowLayout(FlowLayout.CENTER,2,0));
		butcon.add(butOK);
		return butcon;
	}

	/**
	 * Returns the actual OK button for final configuration.
	 * If no button exists then the default button is built and set as OK.
	 * @return the OK button.
	 */
	protected final JButton getButtonOK() 
	{
		if (okButton == null) {
			// Built once; buildButtonOK is the hook for a different button, and the stored enabled
			// state is applied here.
			okButton = buildButtonOK();
			okButton.addActionListener(buildButtonOKListener());
			okButton.setEnabled(okEnabled);
		}
		return okButton;	
	}	
	
	/**
	 * Builds the default OK button action listener.
	 * @return the default OK button action listener.
	 */
	protected ActionListener buildButtonOKListener() 
	{
		return new ActionListener()	 
		{
			public void actionPerformed(ActionEvent evt) {
				try {
					// If allowClosingWindow returns false, the press is ignored and okPressed
					// stays unchanged.
					if (allowClosingWindow()) {
						recognizePressedOK();
						// Set only after recognizePressedOK returns normally and before dispose,
						// so a failed or halted OK still counts as cancelled.
						okPressed = true;
						SwingUtilities.getWindowAncestor(OKReadyPanel.this).dispose(); 
					}
				} catch (SilentException se) {
					// do nothing
				} catch (Exception ex) {
					handleError(ex);
				}
			}
		};
	}

	/**
	 * Recognizes that the OK button has been pressed.
	 * By default this does nothing, but this method
	 * should be overriden to indicate that the results are to be considered final and available.
	 * @throws Exception if an error occurred from which the panel cannot recover.
	 */
	protected void recognizePressedOK()	throws Exception {}

	/**
	 * Indicates whether or not the OK button is enabled.
	 * @return true if OK is enabled.
	 */
	public boolean isEnabled_OK() {
		// Before the button exists, the flag holds the state; afterwards the button itself is the
		// only source.
		if (okButton == null) {
			return okEnabled;
		}
		return okButton.isEnabled();
	}
	
	/**
	 * Sets whether or not the OK button is enabled.
	 * @param b indicates if the OK button should be enabled.
	 */
	public void setEnabled_OK(boolean b) {
		if (okButton == null) {
			okEnabled = b; 
		} else {
			okButton.setEnabled(b);
		}
	}
	
	/**
	 * Performs a mouse click on the OK button.
	 */
	public void doClick_OK() {
		throwIfNotInWindow();
		// Does nothing if the OK button has not been built yet.
		if (okButton != null) {
			okButton.doClick();
		}
	}
	
	/**
	 * Indicates whether the dialog was closed without the OK button being accepted.
	 */
	public boolean isCancelled() {
		// True whenever OK did not complete, including when the window was closed by other means.
		return !okPressed;
	}
	
	/**
	 * Sets whether the dialog counts as cancelled.
	 */
	public void setCancelled(boolean b) {
		okPressed = !b;
	}

	/**
	 * Throws a SilentException to always halt the OK recognition and force a return.
	 * This can be called by a descendant class that overrides recognizePressedOK() in order to
	 * halt any further recognition if a problem occurs.
	 */
	protected void haltOKRecognition() {
		throw new SilentException("haltOKRecognition");
	}
	
}
