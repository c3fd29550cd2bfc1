package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.control.exception.SilentException;
import com.lorbenix.jadvanced.dialog.ConfirmMemory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//is a YesNoReadyPanel with additional Yes to All and No to All buttons.
public abstract class YesNoAllReadyPanel extends YesNoReadyPanel {
	
	//Pressing Yes to All or No to All is remembered here.
	
	private ConfirmMemory confirmMemory;
	
	//uses the given ConfirmMemory to remember a Yes to All or No to All
	//selection.
	public YesNoAllReadyPanel(boolean cancelAllowed,
		ConfirmMemory confirmMemory) {
		super(cancelAllowed);
		// Not checked here; a null memory makes the to-All buttons fail after the Yes or No hook
		// has already run.
		this.confirmMemory=confirmMemory;
	}
	
	//the cancel button is present only if cancel is allowed
	//this implementation adds the "to All" buttons
	protected JComponent buildContentYesNo() {
		JButton yes=getButtonYes(), no=getButtonNo();
		JPanel p=PanelFactory.newClearPanel(new FlowLayout(FlowLayout.CENTER,2,0));
		p.add(yes);
		p.add(getButtonYesToAll());
		p.add(no);
		p.add(getButtonNoToAll());
		if (super.allowCancel()) {
			JButton b=getButtonCancel();
			p.add(b);
			// The cancel button reaches the dialog factory only when cancel is allowed.
			setButton_Cancel(b);
		}

		return p;
	}
	
	//maintains this button;
	private JButton buttonYesToAll;
	public final JButton getButtonYesToAll() {
		if (buttonYesToAll==null) {
			buttonYesToAll=buildButtonYesToAll();
			// The listener is attached once, at creation, so rebuilding the dialog does not stack
			// listeners.
			buttonYesToAll.addActionListener(new YesToAllAction());
			}
		return buttonYesToAll;
	}
	
	protected JButton buildButtonYesToAll() {
		JButton b=new JButton("Yes to All");
		// 'Y' is already the Yes button's mnemonic.
		b.setMnemonic('A');
		return b;
	}
	
	//maintains this button
	private JButton buttonNoToAll;
	public final JButton getButtonNoToAll() {
		if (buttonNoToAll==null) {
			buttonNoToAll=buildButtonNoToAll();
			buttonNoToAll.addActionListener(new NoToAllAction());
			}
		return buttonNoToAll;
	}

	protected JButton buildButtonNoToAll() {
		JButton b=new JButton("No to All");
		// 'N' is already the No button's mnemonic.
		b.setMnemonic('o');
		return b;
	}

	private class YesToAllAction implements ActionListener {

		public void actionPerformed(ActionEvent ev) {
			try {
				
				// The Yes hook runs first, so a SilentException or other failure there leaves the
				// memory, the flag and the window untouched.
				recognizePressedYes();
				confirmMemory.setYesToAll(true);
				// yesPressed is private in YesNoReadyPanel, so it is set through the setter.
				YesNoAllReadyPanel.super.setYesPressed(true);
				// With no window ancestor this throws NullPointerException, which goes to
				// handleError after the memory and flag are already set.
				SwingUtilities.getWindowAncestor(
					YesNoAllReadyPanel.this).dispose();
			} catch (SilentException silent) {
				//ok
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
	
	private class NoToAllAction implements ActionListener {

		public void actionPerformed(ActionEvent ev) {
			try {
				
				recognizePressedNo();
				confirmMemory.setNoToAll(true);
				YesNoAllReadyPanel.super.setNoPressed(true);
				SwingUtilities.getWindowAncestor(
					YesNoAllReadyPanel.this).dispose();
			} catch (SilentException silent) {
				//ok
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
	
}
