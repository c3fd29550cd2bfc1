package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.control.exception.SilentException;
import com.lorbenix.jadvanced.event.ButtonClickAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Subclass of WindowReadyPanel that builds the window content as a modal
 * prompt around the contents supplied by subclasses, with buttons labeled Yes
 * and No. The Yes and No buttons each obtain their own listener that records
 * which button was pressed and causes the parent window to be disposed. A
 * Cancel button is also supplied if the YesNoReadyPanel is constructed
 * allowing cancel operations.
 */
public abstract class YesNoReadyPanel extends WindowReadyPanel {

	/**
	 * Fixed at construction; decides both the Cancel button and the close-request handling.
	 */
	private boolean cancelAllowed;

	public YesNoReadyPanel(boolean cancelAllowed) {
		this.cancelAllowed = cancelAllowed;
		// Modal by default, so showDialog returns only after a button press or close and the
		// pressed flags can be read then. setModal remains public and can undo this.
		super.setModal(true);
	}

	protected final boolean allowCancel() { return cancelAllowed; }

	protected Component buildEnhancedWindowContent() {

		// reset possible flagged states in case this window
		// has been built previously

		yesPressed = false;
		noPressed = false;

		JPanel contentPanel = PanelFactory.newColorPanel(
			getBackground());
		contentPanel.setBorder(getBorderContent());
		contentPanel.add(this, BorderLayout.CENTER);

		JPanel panel = PanelFactory.newColorPanel(
			getWindowBG(),
			new BorderLayout(0, 4));

		panel.setBorder(getBorderWindow());

		panel.add(contentPanel, BorderLayout.CENTER);
		// Creates the buttons lazily; this must happen before registerKeystrokes, which reads the
		// button fields directly and is called after this method returns.
		panel.add(buildContentYesNo(), BorderLayout.SOUTH);

		return panel;
	}

	//the cancel button is present only if cancel is allowed
	protected JComponent buildContentYesNo() {
		JButton yes=getButtonYes();
		JButton no=getButtonNo();
		JPanel p=PanelFactory.newClearPanel(new FlowLayout(FlowLayout.CENTER,2,0));
		p.add(yes);
		p.add(no);
		if (cancelAllowed) {
			JButton b=getButtonCancel();
			p.add(b);
			setButton_Cancel(b);
		}

		return p;
	}

	// define own keystroke registration
	protected void registerKeystrokes(JComponent outer) {
		
		// Plain Y, N and C keys with no modifier, active whenever the window has focus.
		outer.registerKeyboardAction(new ButtonClickAction(buttonYes),
			KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		outer.registerKeyboardAction(new ButtonClickAction(buttonNo),
			KeyStroke.getKeyStroke(KeyEvent.VK_N, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Only created by getButtonCancel, which buildContentYesNo calls only when cancel is
		// allowed.
		if (buttonCancel!=null) {
			outer.registerKeyboardAction(new ButtonClickAction(buttonCancel),
				KeyStroke.getKeyStroke(KeyEvent.VK_C, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	// maintains yes button
	private JButton buttonYes;
	public final JButton getButtonYes() {
		if (buttonYes == null) {
			buttonYes = buildButtonYes();
			// The listener is attached once, at creation, so rebuilding does not add another.
			buttonYes.addActionListener(new YesAction());
		}
		return buttonYes;
	}

	protected JButton buildButtonYes() {
		JButton yb = new JButton("Yes");
		yb.setMnemonic('Y');
		return yb;
	}

	private boolean yesPressed;

	public final boolean isYesPressed() { return yesPressed; }

	protected final void setYesPressed(boolean b) { yesPressed = b; }

	// this object listens to the button yes and implements the following:
	// 1) call recognizePressedYes first, which may abort by throwing
	// 2) flag that this button was pressed
	// 3) dispose the window
	private class YesAction implements ActionListener {

		public void actionPerformed(ActionEvent ev) {
			try {

				// The hook may throw SilentException to keep the window open without an error; any
				// other exception goes to handleError.
				recognizePressedYes();
				yesPressed = true;
				// Disposes directly rather than through disposeWindow, so isInWindow stays true
				// and building a new dialog for this panel throws until disposeWindow is called.
				SwingUtilities.getWindowAncestor(
					YesNoReadyPanel.this).dispose();
			} catch (SilentException silent) {
				//ok
			} catch (Exception e) {
				handleError(e);
			}
		}
	}

	protected void recognizePressedYes() throws Exception { }

	// maintains no button
	private JButton buttonNo;
	public final JButton getButtonNo() {
		if (buttonNo == null) {
			buttonNo = buildButtonNo();
			buttonNo.addActionListener(new NoAction());
		}
		return buttonNo;
	}

	private boolean noPressed;

	// no mirrors yes in state and function

	public final boolean isNoPressed() { return noPressed; }

	protected final void setNoPressed(boolean b) { noPressed = b; }

	private class NoAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			try {

				recognizePressedNo();
				noPressed = true;
				SwingUtilities.getWindowAncestor(
					YesNoReadyPanel.this).dispose();
			} catch (SilentException silent) {
				//ok
			} catch (Exception e) {
				handleError(e);
			}
		}
	}

	protected JButton buildButtonNo() {
		JButton b = new JButton("No");
		b.setMnemonic('N');
		return b;
	}

	protected void recognizePressedNo() throws Exception { }

	// Maintains Cancel button
	// Cancelled state is derived from neither yes nor no being pressed
	private JButton buttonCancel;

	public final JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = buildButtonCancel();
			buttonCancel.addActionListener(buildButtonCancelListener());
		}
		return buttonCancel;
	}

	// closes the window and returns immediately after closing
	protected ActionListener buildButtonCancelListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Neither flag is set, so isCancelled returns true afterwards.
					SwingUtilities.getWindowAncestor(
						YesNoReadyPanel.this).dispose();
				} catch (SilentException silent) {
					//ok
				} catch (Exception ex) {
					handleError(ex);
				}
			}
		};
	}


	protected JButton buildButtonCancel() {
		JButton b = new JButton("Cancel");
		b.setMnemonic('C');
		return b;
	}

	/**
	 * Replaces the default window operation to close when the field
	 * cancelAllowed is false. A request to close the dialog then calls
	 * {@link #handleAbortedCancel() handleAbortedCancel}.
	 */
	protected JDialog buildDialogHelper(Component owner) {
		JDialog dialog = super.buildDialogHelper(owner);
		// Close requests from the title bar then call handleAbortedCancel. Only dialogs get this;
		// frames built from the panel are unchanged.
		if (!cancelAllowed) {
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent wev) {
					handleAbortedCancel();
				}
			});
		}
		return dialog;
	}

	/**
	 * Recognizes that a cancel operation was attempted on a window that cannot
	 * be canceled. This implementation produces a beep.
	 */
	protected void handleAbortedCancel() { Toolkit.getDefaultToolkit().beep(); }

	/**
	 * Without cancel, a request to close the window is refused while it is showing, so it stays
	 * open until Yes or No; once the window has gone, its closing is still passed on to the panel.
	 */
	protected boolean allowClosingWindow() { return cancelAllowed || !isShowing(); }

	/**
	 * Returns whether the dialog was cancelled, that is, neither yes nor no was
	 * pressed.
	 */
	public boolean isCancelled() { return !(yesPressed || noPressed); }
}
