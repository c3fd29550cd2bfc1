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
 * This class builds an OK button and a Cancel button
 * and requires concrete implementations to perform whatever 
 * processing should occur in response to these user actions.
 * 
 * Note: if a descendant of this class overrides the recognizePressedCancel() method
 * and invokes haltCancelRecognition() if errors are encountered, 
 * this will halt further processing but not display its own error dialog if overriden from OKCancelReadyPanel.
 * 
 */
public abstract class OKCancelReadyPanel extends OKReadyPanel
{
	private JButton cancelButton;
	private boolean cancelEnabled = true;

	/**
	 * Constructs an OKCancelReadyPanel with a default modal dialog.
	 */
	public OKCancelReadyPanel() {
		super();
		// Dialogs built from this panel are modal unless a subclass changes this.
		setModal(true);
	}

	/**
	 * Builds the main white content with OK and Cancel.
	 * 
	 * @return The Complete content.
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
		con.add(buildContentOKCancel(), BorderLayout.SOUTH);
		return con;
	}

	/**
	 * Returns the gap between OK and cancel. This can be overridden to change the gap.
	 * 
	 * @return the gap. Default is 4.
	 */
	protected int declareGapBetweenOKAndCancel() {
		return 4;
	}

	/**
	 * Builds the OK and Cancel buttons.
	 * 
	 * @return The content with buttons.
	 */
	protected Component buildContentOKCancel()
	{
		JButton butOK     = getButtonOK();
		JButton butCancel = getButtonCancel();
		setButton_Default(butOK);
		setButton_Cancel(butCancel);
		// panel for procedural buttons OK and Cancel
		Container butcon = PanelFactory.newClearPanel(new FlowLayout(FlowLayout.CENTER, declareGapBetweenOKAndCancel(), 0)); 
		butcon.add(butOK);
		butcon.add(butCancel);
		return butcon;
	}

	/**
	 * Builds the default cancel button.
	 * 
	 * @return the cancel button.
	 */
	protected JButton buildButtonCancel() {
		return new JButton("Cancel");
	}

	/**
	 * Indicates whether or not the Cancel button is enabled.
	 * @return true if Cancel is enabled.
	 */
	public final boolean isEnabled_Cancel() 
	{
		// Until the button is built, the flag holds the state; afterwards the button itself is the
		// only source.
		if (cancelButton == null) {
			return cancelEnabled;
		}
		return cancelButton.isEnabled();
	}

	/**
	 * Sets whether or not the cancel button is enabled.
	 * @param b if true the cancel button is enabled.
	 */
	public final void setEnabled_Cancel(boolean b) {
		if (cancelButton == null) {
			cancelEnabled = b;
		} else {
			cancelButton.setEnabled(b);
		}
	}

	/**
	 * Performs a mouse click on the Cancel button.
	 */
	public final void doClick_Cancel() {
		throwIfNotInWindow();
		// Does nothing if the Cancel button has not been built yet.
		if (cancelButton != null) {
			cancelButton.doClick();
		}
	}

	/**
	 * Returns the actual Cancel button.
	 * @return the Cancel button.
	 */
	public final JButton getButtonCancel() 
	{
		if (cancelButton == null) {
			// Built once; buildButtonCancel is the hook for a different button, and the stored
			// enabled state is applied here.
			cancelButton = buildButtonCancel();
			cancelButton.addActionListener(buildButtonCancelListener());
			cancelButton.setEnabled(cancelEnabled); 
		}
		return cancelButton;
	}

	/**
	 * Throws a SilentException to always halt the cancel recognition and force a return.
	 */
	protected void haltCancelRecognition() {
		throw new SilentException("haltOKRecognition");
	}

	/**
	 * Builds the default cancel action listener.
	 * 
	 * @return The Cancel ActionListener.
	 * 
	 */
	protected ActionListener buildButtonCancelListener() 
	{
		return new ActionListener()	
		{
			public void actionPerformed(ActionEvent evt) {
				try {
					// If allowClosingWindow returns false, the press is ignored and the window
					// stays open.
					if (allowClosingWindow()) {
						recognizePressedCancel();
						// Runs only after recognizePressedCancel returns normally; a throw leaves
						// the window open. Cancel never sets the OK flag, so isCancelled stays
						// true.
						SwingUtilities.getWindowAncestor(OKCancelReadyPanel.this).dispose(); 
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
	 * Recognizes that the Cancel button has been pressed.
	 * By default this does nothing, but this method should 
	 * be overriden to indicate that the results are to be considered final and available.
	 * @throws Exception if an error occurred from which the panel cannot recover.
	 */
	protected void recognizePressedCancel() throws Exception {}
}
