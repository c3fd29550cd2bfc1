package com.lorbenix.jadvanced.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class OKCancelTestReadyPanel extends OKCancelReadyPanel
{
	private JButton testButton;
	private boolean testEnabled    = true;
	
	protected Component buildEnhancedWindowContent() 
	{
		JPanel cons = PanelFactory.newColorPanel(getBackground());
		cons.setBorder(getBorderContent());
		cons.add(this, BorderLayout.CENTER);
		JPanel con = PanelFactory.newColorPanel(getWindowBG(), new BorderLayout(0,4));
		con.setBorder(getBorderWindow());
		con.add(cons, BorderLayout.CENTER);
		con.add(buildContentOKCancel(), BorderLayout.SOUTH);
		return con;
	}

	protected Component buildContentOKCancel()
	{
		JButton butOK     = getButtonOK();
		JButton butCancel = getButtonCancel();
		testButton        = getButtonTest();
		setButton_Default(butOK);
		setButton_Cancel(butCancel);
		// panel for procedural buttons OK, Cancel and Test
		Container butcon = PanelFactory.newClearPanel(new FlowLayout(FlowLayout.CENTER,declareGapBetweenOKAndCancel(),0));
		butcon.add(butOK);
		butcon.add(butCancel);
		butcon.add(testButton);
		return butcon;
	}
	
	/**
	 * The three buttons of this panel sit closer than OK and Cancel alone.
	 * 
	 * @return the gap. Default is 2.
	 */
	protected int declareGapBetweenOKAndCancel() {
		return 2;
	}
	
	/**
	 * Builds the default test button.
	 * @return the default test button.
	 */
	protected JButton buildButtonTest() {
		return new JButton("Test");
	}
	
	/**
	 * Returns the state of the test button.
	 * @return true if the test button is enabled.
	 */
	public boolean isEnabled_Test() {
		// Before the button exists, the flag holds the state; getButtonTest applies it when the
		// button is built.
		if (testButton == null) {
			return testEnabled; 
		}
		return testButton.isEnabled();
	}
	
	/**
	 * Sets the state of the test button.
	 * @param b the value to set.
	 */
	public void setEnabled_Test(boolean b) {
		if (testButton == null) {
			testEnabled = b;
		} else {
			testButton.setEnabled(b);
		} 
	}

	/**
	 * Performs a mouse click on the test button.
	 */
	public void doClick_Test() {
		throwIfNotInWindow();
		// Does nothing if the Test button has not been built yet.
		if (testButton != null) {
			testButton.doClick();
		}
	}
	
	public JButton getButtonTest() 
	{
		if (testButton == null) {
			testButton = buildButtonTest();
			testButton.addActionListener(buildButtonTestListener());
			testButton.setEnabled(testEnabled);
		}
		return testButton;	
	}
	
	protected ActionListener buildButtonTestListener() {
		return new ActionListener()	
		{
			// Test never closes the window and does not consult allowClosingWindow; any exception
			// is passed to handleError.
			public void actionPerformed(ActionEvent evt) {
				try {
					recognizePressedTest();
				} catch (Exception ex) {
					handleError(ex);
				}
			}
		};
	}
	
	protected void recognizePressedTest() throws Exception {};
	
}
