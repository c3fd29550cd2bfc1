package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.dialog.JAdvDialogFactory;
import com.lorbenix.jadvanced.event.ContentChangedAdapter;
import com.lorbenix.jadvanced.window.JAdvFrameFactory;
import com.lorbenix.jadvanced.window.WinUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Automates the building of a {@link java.awt.Component Component} into a
 * {@link javax.swing.JFrame JFrame} or {@link javax.swing.JDialog JDialog}.
 * The outer content of the window, such as borders and / or buttons around the
 * content defined by the subclass, can be supplied by overriding
 * {@link #buildEnhancedWindowContent() buildEnhancedWindowContent}.
 * <p>
 * A dialog cannot be built for the panel while it is already part of a window.
 * <p>
 * The dialog and frame are constructed through
 * {@link com.lorbenix.jadvanced.dialog.JAdvDialogFactory JAdvDialogFactory} and
 * {@link com.lorbenix.jadvanced.window.JAdvFrameFactory JAdvFrameFactory} using
 * the window properties set on this panel.
 * <p>
 * This panel is to be built prior to being attached to a frame or dialog.
 * Changing settings of the panel while it is being visually displayed is
 * outside of the intended operation of this class.
 * <p>
 * Subclasses that wish to close the window in response to a user action call
 * {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#disposeWindow() disposeWindow}.
 * <p>
 * Unless {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#setRoutsWindowClosingToClosed(boolean)
 * setRoutsWindowClosingToClosed} is called with false, a request to close the
 * window invokes the method
 * {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#recognizeWindowClosed(java.awt.event.WindowEvent)
 * recognizeWindowClosed}. To keep the window from closing, override the method
 * {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#allowClosingWindow() allowClosingWindow}
 * and return false.
 */
public abstract class WindowReadyPanel extends JPanel implements ChangeListener {

	// Basic description of panel -------------------

	/**
	 * Indicates whether the panel has had a window built for it already. This
	 * value goes to <code>true</code> at a certain point during the build
	 * processes, and so does not indicate if the panel is being displayed.
	 */
	private boolean inWindow = false;

	// Options for window structure --------------------

	private boolean modal = false, resizable = false, hovering = false;
	/**
	 * Read when the field initialiser runs, after the JPanel constructor; later changes to the
	 * panel background do not change it.
	 */
	private Color windowBG = getBackground();
	private Border borderWindow = BorderFactory.createEmptyBorder(4, 4, 4, 4),
			borderContent = BorderFactory.createLineBorder(Color.BLACK);
	private JComponent initialFocusComponent = null;

	/**
	 * Returns the title of the window. This is used as the title of the frame
	 * or dialog built for the panel.
	 *
	 * @return the window title
	 */
	public abstract String getTitle();

	/**
	 * Builds the content for a frame or dialog, optionally enhanced with window
	 * content that belongs around the panel. This implementation returns the
	 * panel itself.
	 *
	 * @return window content with additional content from this object
	 */
	protected Component buildEnhancedWindowContent() {
		return this;
	}

	/**
	 * Specifies the content background color around the window, not the
	 * background of the panel.
	 *
	 * @return the background color of the window
	 */
	public final Color getWindowBG() { return windowBG; }

	/**
	 * Sets the background color of the window component surrounding the content
	 * and not the panel itself.
	 *
	 * @param color background color to apply around the panel content
	 */
	public final void setWindowBG(Color color) { windowBG = color; }

	/**
	 * Returns whether the panel is to appear as a modal dialog when a dialog is
	 * built from this panel.
	 *
	 * @return whether the panel appears as a modal dialog
	 */
	public final boolean isModal() { return modal; }

	/**
	 * Sets whether the window should appear as a modal dialog. This prepares
	 * data for the time the dialog is built.
	 *
	 * @param b true to cause the dialog to appear as modal
	 */
	public final void setModal(boolean b) { modal = b; }

	/**
	 * Specifies whether the window is allowed to be resized, or if it will be
	 * constructed in a non-resizable manner.
	 *
	 * @return whether the window will be built to be resizable
	 */
	public final boolean isResizable() { return resizable; }

	/**
	 * Specifies whether the window is to be resizable. This has no effect on a
	 * frame or dialog that is already built.
	 *
	 * @param b true to build the containing window with resizing features
	 */
	public final void setResizable(boolean b) { resizable = b; }

	/**
	 * Specifies whether to build a dialog that remains in front of other windows.
	 *
	 * @return whether the window is built to always hover in front of other windows
	 */
	public final boolean isHovering() { return hovering; }

	/**
	 * Determines whether the dialog is to hover in front of all other windows.
	 * This is only incorporated into the build processes of the dialog.
	 *
	 * @param b true to set the window to be able to hover in front of other
	 *          windows
	 */
	public final void setHovering(boolean b) { hovering = b; }

	/**
	 * Specifies the style of border to be drawn around the outside of the window
	 * content. Subclasses should incorporate this border when building their
	 * window content.
	 *
	 * @return the style of border to appear outside of the window content (and
	 *         wrap around it)
	 */
	public final Border getBorderWindow() { return borderWindow; }

	/**
	 * Sets a border to appear outside this component. This is the outer-most
	 * border. Subclasses should use this value when constructing the window
	 * content.
	 *
	 * @param b border to surround the outside edge of the panel
	 */
	public final void setBorderWindow(Border b) { borderWindow = b; }

	/**
	 * Specifies a border intended to surround the panel content, but within the
	 * window content.
	 *
	 * @return style of border to draw outside of the content but within the
	 *         rest of the window
	 */
	public final Border getBorderContent() { return borderContent; }

	/**
	 * Sets a border to appear outside of the component content of the window.
	 * Note that this border is within, or 'inside', the borderWindow when it is
	 * built.
	 *
	 * @param b border to surround the component content of the panel
	 */
	public final void setBorderContent(Border b) { borderContent = b; }

	/**
	 * Specifies the component to be initially focused when the dialog built for
	 * the panel first appears. If none is set, the default button is used.
	 *
	 * @param comp component to initially have the keyboard focus
	 */
	protected final void setInitialFocusComponent(JComponent comp) { initialFocusComponent = comp; }

	/**
	 * Passed only to the dialog factory; frames built from the panel do not use these buttons.
	 */
	private JButton buttonDefault = null;
	protected final void setButton_Default(JButton butt) { buttonDefault = butt; }

	private JButton buttonCancel = null;
	protected final void setButton_Cancel(JButton butt) { buttonCancel = butt; }

	// Frame Options ----------------------------------------------------------

	/**
	 * Image (such as an icon) associated with the title bar of a frame built for
	 * this panel. This is <code>null</code> by default; it can be set by calling
	 * the {@link #setFrameImage(java.awt.Image) } method.
	 */
	private Image frameImage = null;

	/**
	 * Used only by buildFrame; dialogs ignore it.
	 */
	public final Image getFrameImage() { return frameImage; }

	public final void setFrameImage(Image i) { frameImage = i; }

	// Dialog Options
	// -------------------------------------------------------------------

	// throws if this panel is already part of a window
	private void ensureNotInWindow() {
		// Checks both the flag, which is set as soon as a window is built and before it is shown,
		// and the actual hierarchy, which catches a panel added to a window by other means.
		if (inWindow || (SwingUtilities.getWindowAncestor(this) != null)) throw new IllegalStateException(
			"This WindowReadyPanel is already part of a window");
	}

	/**
	 * Builds a dialog to surround this panel with the specified owner of the
	 * dialog. The window will send its events to this panel. A dialog can only
	 * be built while the panel is not already part of a window.
	 *
	 * @param owner the parent context for the dialog, may be null
	 * @return the dialog built
	 * @see #disposeWindow()
	 */
	public final JDialog buildDialog(Component owner) {
		ensureNotInWindow();
		JDialog dialog = buildDialogHelper(owner);
		// Close requests are left to WindowLogic, so the dialog only goes away when
		// allowClosingWindow returns true; with a closing default operation it would close
		// regardless of that hook.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Set before the dialog is shown, so isInWindow is true from here on even if the dialog
		// never becomes visible.
		inWindow = true;

		dialog.addWindowListener(new WindowLogic());

		return dialog;
	}

	/**
	 * Builds a dialog to surround this panel with no specified owner. The
	 * dialog is built completely but is not made visible.
	 *
	 * @return the dialog built
	 * @see #disposeWindow()
	 */
	public final JDialog buildDialog() { return buildDialog(null); }

	/**
	 * Builds a dialog with the specified owner and makes it visible. If called
	 * outside of the event dispatch thread, the operation is performed on that
	 * thread and the calling thread waits for it to complete.
	 *
	 * @param owner the parent context for the dialog, may be null
	 * @return the initialized dialog associated with the panel
	 */
	public final JDialog showDialog(final Component owner) {
		// When not on the GUI thread, dispatch the operation to the GUI queue
		// and then wait for it to return.

		if (SwingUtilities.isEventDispatchThread()) {
			// For a modal dialog setVisible(true) blocks until the dialog is hidden or disposed,
			// so the dialog returned here is already closed and the panel's result state can be
			// read at once.
			JDialog dialog = buildDialog(owner);
			dialog.setVisible(true);
			return dialog;

		} else {
			// the wrapper class is used to externally carry the value returned
			// to the outside method so the method can return the value.
			final DialogWrapper wrapper = new DialogWrapper();

			try {
				// queue the operation, calling thread blocks until executed
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// Re-enters this method on the event dispatch thread, where the first
						// branch runs.
						wrapper.dialog = showDialog(owner);
					}
				});

			} catch (Exception e) {
				// Failures are logged, not thrown; wrapper.dialog then stays null and null is
				// returned.
				LoggingManager.severe(
					WindowReadyPanel.class,
					"Unexpected error in showDialog()", e);
			}

			return wrapper.dialog;
		}

	}

	/**
	 * Create a non owner frame that will appear in the off screen location and
	 * display a dialog as a child of that frame.
	 *
	 * @return dialog created and attached to parent frame, which all are showing
	 */
	public final JDialog showDialogAnchoredOffscreen() {
		JFrame frame = JAdvDialogFactory.buildOffscreenFrame(getTitle());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final JDialog dialog = buildDialog(frame);

		dialog.addWindowListener(new WindowAdapter() {

			// The frame is disposed when the dialog closes, so no offscreen frame is left behind.
			public void windowClosed(WindowEvent wev) {
				frame.dispose();
			}
		});

		// The owner frame is shown before the dialog; for a modal dialog the next call blocks
		// until the dialog closes.
		frame.setVisible(true);
		dialog.setVisible(true);

		return dialog;
	}

	/**
	 * Builds a dialog with no specified owner and sets it visible.
	 *
	 * @return the initialized dialog associated with the panel
	 */
	public final JDialog showDialog() {
		// Unlike showDialog(Component), this runs on the calling thread and does not move the work
		// to the event dispatch thread.
		JDialog dialog = buildDialog();
		dialog.setVisible(true);
		return dialog;
	}

	// Frame Settings --------------------------------------------------------

	/**
	 * Builds and initializes a non-visible frame with content for the panel. The
	 * frame will send its events to this object and uses the frame image, if one
	 * is set.
	 *
	 * @return non-visible frame containing panel content
	 * @see #disposeWindow()
	 */
	public final JFrame buildFrame() {
		JFrame frame = buildFrameHelper();

		inWindow = true;

		frame.addWindowListener(new WindowLogic());

		// Without an image the frame keeps the icon it already has.
		if (frameImage != null) frame.setIconImage(frameImage);

		return frame;
	}

	/**
	 * Builds a frame the same way as a call to
	 * {@link #buildFrame() buildFrame()} does but causing the frame to appear on
	 * the screen.
	 *
	 * @return the initialized frame used for the panel
	 * @see #buildFrame()
	 */
	public final JFrame showFrame() {
		JFrame frame = buildFrame();
		frame.setVisible(true);
		return frame;
	}

	// Window Construction Helpers
	// ------------------------------------------------------

	/**
	 * Constructs the dialog using
	 * {@link com.lorbenix.jadvanced.dialog.JAdvDialogFactory JAdvDialogFactory}
	 * with the fields and properties specified as part of this instance. This
	 * method does none of the precondition checking of the public build methods.
	 *
	 * @param ownerComponent
	 *           window associated with being the parent of the dialog, may be null
	 * @return dialog containing panel content
	 */
	protected JDialog buildDialogHelper(Component ownerComponent) {

		// Falls back to the default button; if neither is set, null is passed as the focus
		// component.
		JComponent focusComponent = (initialFocusComponent != null ? initialFocusComponent : buttonDefault);

		// Content is built before it is prepared, because registerKeystrokes overrides may rely on
		// components created while building it, such as lazily made buttons.
		Component component = buildEnhancedWindowContent();
		prepareEnhancedWindowContent(component);

		JDialog dialog = JAdvDialogFactory.buildDialog(
			ownerComponent,
			getTitle(),
			component,
			buttonDefault, buttonCancel,
			focusComponent,
			isModal(), isResizable(),
			null, isHovering());

		return dialog;
	}

	/**
	 * Builds content the same way as buildDialogHelper, but passes no buttons, focus component,
	 * modality or hovering to the factory.
	 */
	protected JFrame buildFrameHelper() {
		Component component = buildEnhancedWindowContent();
		prepareEnhancedWindowContent(component);

		return JAdvFrameFactory.buildFrame(
			getTitle(),
			isResizable(),
			component);
	}

	/**
	 * Prepares the enhanced window content for processing by the frame or dialog
	 * associated with this panel. This method is called after
	 * buildEnhancedWindowContent() and before the content is assigned to a frame
	 * or dialog.
	 * <p>
	 * This implementation calls method
	 * {@link #registerKeystrokes(JComponent) registerKeystrokes} in the case
	 * that the content is a instance of a {@link JComponent JComponent}.
	 *
	 * @param o outer content of the window for the panel
	 */
	protected void prepareEnhancedWindowContent(Component o) {
		// Content that is not a JComponent gets no keystrokes registered.
		if (o instanceof JComponent) registerKeystrokes((JComponent) o);
	}

	/**
	 * Registers keystrokes with the outer content of the window for the panel.
	 * <p>
	 * This implementation does nothing. Subclasses that wish to register
	 * keystrokes should override this method.
	 *
	 * @param outerComponent outer content of the window for the panel
	 */
	protected void registerKeystrokes(JComponent outerComponent) { }

	// Window States and Evaluations ------------------------------------------

	/**
	 * True if a frame or dialog has been built for the panel and not yet
	 * disposed through {@link #disposeWindow() disposeWindow}. This does not
	 * indicate whether the window is actually displayed.
	 *
	 * @return true if this panel has a window built for it
	 */
	public boolean isInWindow() { return inWindow; }

	/**
	 * Throws an exception if no window has been built for this panel.
	 * <p>
	 * Note that this method will not ensure that the panel is currently attached
	 * to a valid window.
	 *
	 * @throws IllegalStateException if the panel has not had a window built for this panel
	 */
	protected final void throwIfNotInWindow() {
		if (!isInWindow()) throw new IllegalStateException(
			"Attempted operation is not permitted unless the panel has a window built for it");
	}

	// Event Handling Services
	// ------------------------------------------------------------

	// Events of the window built for the panel are routed to the
	// recognize methods below. The default implementations do nothing.

	/**
	 * Recognizes that the window built for this panel has just been opened.
	 * This implementation does nothing.
	 *
	 * @param wev window event
	 */
	protected void recognizeWindowOpened(WindowEvent wev) { }

	/**
	 * Recognizes that the user wants the window that was built for this panel to
	 * be closed, {@link #allowClosingWindow() } returned true and closing events
	 * are not routed to {@code recognizeWindowClosed}. The window is disposed
	 * afterwards. This implementation does nothing.
	 *
	 * @param wev window event
	 */
	protected void recognizeWindowClosing(WindowEvent wev) { }

	private boolean routsWindowClosingToClosed = true;

	/**
	 * Sets whether a request to close the window is routed to the method
	 * {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#recognizeWindowClosed(java.awt.event.WindowEvent) recognizeWindowClosed}
	 * or to {@link com.lorbenix.jadvanced.panel.WindowReadyPanel#recognizeWindowClosing(java.awt.event.WindowEvent) recognizeWindowClosing}.
	 * <p>
	 * This value is set to true by default.
	 *
	 * @param b true to route requests to close the window to method {@code recognizeWindowClosed}
	 */
	public void setRoutsWindowClosingToClosed(boolean b) {
		routsWindowClosingToClosed = b;
	}

	/**
	 * Recognizes that the window built for this panel is closed, either on a
	 * request to close it (when routed here) or after it has been disposed
	 * otherwise, provided {@link #allowClosingWindow() } returns true. This
	 * implementation does nothing.
	 *
	 * @param wev window event
	 */
	protected void recognizeWindowClosed(WindowEvent wev) { }

	/**
	 * Recognizes that the window built for this panel was just activated. This
	 * implementation does nothing.
	 *
	 * @param wev window event
	 */
	protected void recognizeWindowActivated(WindowEvent wev) { }

	/**
	 * Recognizes that the window built for this panel has just been deactivated.
	 * This implementation does nothing.
	 *
	 * @param wev window event
	 */
	protected void recognizeWindowDeactivated(WindowEvent wev) { }

	/**
	 * Hook for the window built for this panel. The value returned by this method
	 * determines whether a request to close the window disposes it and is passed
	 * on to the panel. When false is returned, the request is only logged.
	 * <p>
	 * This implementation returns true.
	 *
	 * @return whether the window is allowed to close
	 */
	protected boolean allowClosingWindow() { return true; }

	/**
	 * Disposes the window associated with this panel and detaches the panel from
	 * its parent. Afterwards the panel is no longer considered to be in a window
	 * and a new window can be built for it. If called outside of the event
	 * dispatch thread, the operation is performed on that thread and the calling
	 * thread waits for it to complete.
	 *
	 * @throws IllegalStateException if the panel has not had a window built for this panel
	 * @see #buildDialog()
	 * @see #buildFrame()
	 */
	public void disposeWindow() {
		if (SwingUtilities.isEventDispatchThread()) {

			if (!isInWindow()) throw new IllegalStateException(
				"Aborted attempt to dispose window that has not been created");

			// The window is looked up before the panel is removed from its parent, since after
			// removal getWindowAncestor(this) would no longer find it.
			Window wa = SwingUtilities.getWindowAncestor(this);
			Container parent = getParent();
			if (parent != null) parent.remove(this);
			// The window is disposed whether or not it is showing. Disposing a shown window fires
			// windowClosed, which WindowLogic passes to recognizeWindowClosed when
			// allowClosingWindow returns true. inWindow is cleared either way.
			if (wa != null) wa.dispose();
			inWindow = false;

		} else {
			// run on the GUI thread and wait for it to complete
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						disposeWindow();
					}
				});

			} catch (RuntimeException e) {
				// Runtime exceptions thrown by invokeAndWait itself are rethrown, and so is one thrown
				// by disposeWindow on the event thread; other checked ones are logged and the call
				// returns normally.
				throw e;

			} catch (Exception e) {
				if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
				LoggingManager.severe(
					WindowReadyPanel.class,
					"Unexpected error in disposeWindow()", e);
			}
		}
	}

	/**
	 * Causes the window associated with this panel to pack itself for the sizes
	 * and settings it is currently built with.
	 *
	 * @param center true to keep the window centered at the location of its
	 *           center before packing
	 */
	public void packWindow(boolean center) {
		if (!isInWindow()) throw new IllegalStateException("Aborted attempt to pack window that has not been created");
		// Assumes the panel is still inside the window built for it; the flag check above does not
		// verify that.
		Window wa = SwingUtilities.getWindowAncestor(this);
		// The centre is taken before packing because pack changes the size; e.g. a 200x100 window
		// centred at (200,150) that packs to 300x200 is put back around (200,150) when center is
		// true.
		Point loc = WinUtil.getCenterOfWindow(wa);
		wa.pack();
		if (center) WinUtil.centerWindowAt(wa, loc, true);
	}

	/**
	 * Handles errors that show up from the processing methods of the window.
	 * By default the error is passed to the logger. Subclasses may override this
	 * to display the error instead.
	 *
	 * @param e error received from attempted processing and failing
	 */
	protected void handleError(Exception e) {
		LoggingManager.severe(
			WindowReadyPanel.class, "unhandled error", e);
	}

	// Change Events ----------------------------------------------------------

	/**
	 * Listeners that receive change events indicating data contained in the
	 * panel may need to be revalidated.
	 */
	private List changeListeners;

	private boolean eventsEnabled = true;

	/**
	 * While false, notifications are dropped, not queued.
	 */
	public final void setEventsEnabled(boolean b) { eventsEnabled = b; }

	public final boolean isEventsEnabled() { return eventsEnabled; }

	// Event Methods ----------------------------------------------------------

	/**
	 * Notifies all registered change listeners that a change of data may have
	 * occurred. Performed only if events are enabled. This implementation calls
	 * the method
	 * {@link javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent) stateChanged(ChangeEvent)}
	 * of all registered listeners.
	 */
	public final void notifyChangeListeners() {

		// A null list means no listener was ever added or the last one was removed.
		if (eventsEnabled && changeListeners != null) {

			ChangeEvent ev = new ChangeEvent(this);
			// The live list is iterated, so adding or removing listeners from within stateChanged
			// can make the iterator throw ConcurrentModificationException.
			List list = changeListeners;

			for (Iterator it = list.iterator(); it.hasNext();)
				((ChangeListener) it.next()).stateChanged(ev);
		}
	}

	/**
	 * Adds a change listener to the group of listeners interested to hear about
	 * changes of data in the panel. A change listener can subscribe to this
	 * panel any time during the lifecycle of the panel.
	 *
	 * @param l listener who will receive events
	 * @see #notifyChangeListeners()
	 */
	public final void addChangeListener(ChangeListener l) {
		// The list is created on first use; the same listener added twice is notified twice.
		if (changeListeners == null) changeListeners = new ArrayList();
		changeListeners.add(l);
	}

	/**
	 * Removes a change listener from the group of listeners that receive events
	 * when changes may have occurred.
	 *
	 * @param l listener who no longer has interest in being informed about events
	 * @see #notifyChangeListeners()
	 */
	public final void removeChangeListener(ChangeListener l) {
		if (changeListeners != null) {
			// Removes one occurrence only; the list is dropped once empty so notification skips
			// it.
			changeListeners.remove(l);
			if (changeListeners.isEmpty()) changeListeners = null;
		}
	}

	/**
	 * Passes a received change event on to all registered listeners through
	 * <code>notifyChangeListeners()</code>.
	 */
	public void stateChanged(ChangeEvent ce) { notifyChangeListeners(); }

	/**
	 * Obtains a listener for events that indicate a content change has occurred.
	 * Each recognized change calls this panel's notifyChangeListeners().
	 *
	 * @return listener used to identify content changes have potentially occurred
	 */
	public ContentChangedAdapter useAsContentChangedListener() {
		// Each call returns a new adapter, so each one must be removed separately from whatever it
		// was added to.
		return new ContentChangedAdapter() {
			protected void recognizeChange() {
				notifyChangeListeners();
			}
		};
	}

	// ------------------------------------------------------------------------
	// Hidden Event Logic

	/**
	 * Listener that passes the window events on to the panel. A request to close
	 * the window is ignored (and logged) unless the panel allows closing;
	 * otherwise it is forwarded to the panel and the window is disposed. The
	 * closed event following such a request is not forwarded again.
	 */
	private class WindowLogic extends WindowAdapter {

		/**
		 * Each built window gets its own WindowLogic, so this flag never carries over between
		 * windows.
		 */
		private boolean closingHandled = false;

		public void windowOpened(WindowEvent wev) {
			recognizeWindowOpened(wev);
		}

		public void windowClosing(WindowEvent wev) {
			// When false, a dialog built here stays open because its default close operation does
			// nothing.
			if (allowClosingWindow()) {
				if (routsWindowClosingToClosed) recognizeWindowClosed(wev);
				else recognizeWindowClosing(wev);

				// Set before dispose so the windowClosed event that disposal produces is skipped
				// and the panel hears of the close only once.
				closingHandled = true;

				// Close the frame and dispose the resources the frame has allocated
				Window win = wev.getWindow();
				if (win.isShowing()) win.dispose();

			} else {
				LoggingManager.info(
					WindowLogic.class,
					"Window was not allowed to close");
			}
		}

		// If the closing request was already handled in windowClosing(), the
		// closed event is skipped here.

		public void windowClosed(WindowEvent wev) {
			if (closingHandled) { // flag set by windowClosing if received
				closingHandled = false; // reset for future handling operations
				return;
			}

			// Reached when the window closed without a close request, e.g. through disposeWindow
			// or a direct dispose. The window is already gone, so false only suppresses
			// recognizeWindowClosed and logs.
			if (allowClosingWindow()) recognizeWindowClosed(wev);
			else LoggingManager.info(
				WindowLogic.class,
				"Window was not allowed to close");
		}

		public void windowActivated(WindowEvent wev) {
			recognizeWindowActivated(wev);
		}

		public void windowDeactivated(WindowEvent wev) {
			recognizeWindowDeactivated(wev);
		}
	}

	/**
	 * Carries the result out of the anonymous Runnable, which can only capture effectively final
	 * locals.
	 */
	private class DialogWrapper {
		JDialog dialog;
	}

}
