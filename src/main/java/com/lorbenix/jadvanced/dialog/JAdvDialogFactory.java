package com.lorbenix.jadvanced.dialog;

import com.lorbenix.jadvanced.event.WindowMimicAdapter;
import com.lorbenix.jadvanced.window.WinImmobilizerAgent;
import com.lorbenix.jadvanced.window.WinUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <b>Dialogs Factory</b>
 *
 */
public class JAdvDialogFactory {

    /**
     * Owner frames are parked here and held here by WinImmobilizerAgent. A frame without an owner
     * must not show up on screen.
     */
    private static final Point        OFFSCREEN_POINT = new Point(-1000, -1000); //offscreen basically
    /**
     * Read only by buildOffscreenFrame, so frames built before a call to setOffscreenFrameIcon
     * keep their icon.
     */
    private static       Image offscreenFrameIcon;

    /**
     * Util class.
     */
    private JAdvDialogFactory(){
    }

    /**
     * Builds a resizable dialog without default button, escape button or initial focus.
     *
     * @param title The title to assign to the dialog's window.
     */
    public static JDialog buildDialog(final Component source, String title,
                                final boolean        modal , final Component content){
        return buildDialog(source, title, modal, true, content);
    }

    /**
     * Builds a dialog without default button, escape button or initial focus.
     *
     * @param title The title to assign to the dialog's window.
     */
    public static JDialog buildDialog(final Component source   , String   title,
                                final boolean        modal    , final boolean resizable,
                                final Component content){
        // No default button, escape button, initial focus or location. The dialog is centered
        // above the source when there is one.
        return buildDialog(source, title, content, null, null, null, modal, resizable, null, true);
    }


    /**
     * @param source The window this dialog is being logically placed on top of. If null, a normal JDialog
     * window without an owner will be created.
     *
     * @param title The title to assign to the dialog's window.
     *
     * @param centerAboveSource If true and the source is not null, the dialog will be centered above the
     * source (or on the screen if the source lies outside of it). Otherwise the dialog is centered at the
     * location if that is not null, or else on the center of the screen.
     *
     * NOTE: default button, escape button and initial focus are applied when the window is opened.
     */
    public static JDialog buildDialog(final Component source         , final String    title,
                                final Component content        , final JButton   defaultButton,
                                final JButton   escapeButton   , final JComponent initialFocus,
                                final boolean   modal          , final boolean   resizable,
                                final Point     location       , final boolean   centerAboveSource){
        final JDialog dlg;

        if(source==null) {
            dlg = new JDialog();
            dlg.setTitle(title);
            dlg.setModal(modal);
        } else {
            // A Window source is its own owner. Any other component uses its enclosing window,
            // which is null when it is not in a window yet, so the IllegalArgumentException below
            // is thrown.
            final Window win = source instanceof Window ? (Window)source : SwingUtilities.windowForComponent(source);
            if(source instanceof Frame || win instanceof Frame) {
                dlg = new JDialog((Frame)win , title, modal);
            } else if(source instanceof Dialog || win instanceof Dialog) {
                dlg = new JDialog((Dialog)win, title, modal);
            } else {
                throw new IllegalArgumentException("Source window owner must be a Frame or Dialog.");
            }
        }

        dlg.getContentPane().add(content);
        dlg.setResizable(resizable);
        // Packed before positioning so that centering uses the final size.
        dlg.pack();

        if(source!=null && centerAboveSource) {
            final Rectangle screenRect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            // The screen rectangle starts at 0,0 with the default screen size. A source lying
            // wholly outside it, including on a further monitor, is centered on the screen
            // instead.
            if(source.getBounds().intersects(screenRect)) {
                WinUtil.centerWindowAbove(dlg, source, true);
            } else {
                WinUtil.centerWindow(dlg);
            }
        }
        else if(location!=null) {
            WinUtil.centerWindowAt(dlg, location, true);
        } else {
            WinUtil.centerWindow(dlg);
        }

        // windowOpened fires only the first time the dialog is shown. Defaults are applied then so
        // that focus is requested on a showing component, and showing it again does not reapply
        // them.
        dlg.addWindowListener(new WindowAdapter(){
            public void windowOpened(WindowEvent e) {
                applyDialogDefaults(dlg, defaultButton, escapeButton, initialFocus);
            }
        });

        return dlg;
    }

    /**
     * @param defaultButton see JRootPane.setDefaultButton(JButton)
     * @param escapeButton if not null, see WinUtil.setEscapeButton(Component, JButton)
     * @param initialFocus where to set the initial focus
     */
    private static void applyDialogDefaults(JDialog dlg, JButton defaultButton, JButton escapeButton, JComponent initialFocus){
        if(defaultButton!=null) {
            dlg.getRootPane().setDefaultButton(defaultButton);
        }
        if(escapeButton!=null) {
            WinUtil.setEscapeButton(dlg, escapeButton);
        }
        // An explicit initialFocus wins over the default button. If both are null, no focus is
        // requested.
        if(initialFocus==null) {
            if(defaultButton!=null) {
                defaultButton.requestFocus();
            }
        } else {
            initialFocus.requestFocus();
        }
    }

    /**
     * Similar to buildDialog, but actually shows the dialog (as opposed to just building it). The
     * dialog is centered at the given location.
     *
     * @param defaultButton see JRootPane.setDefaultButton(JButton).
     *
     * @param escapeButton if not null, see WinUtil.setEscapeButton(Component, JButton)
     *
     * @param initialFocus where to set the initial focus
     *
     * @param location where to center the dialog
     *
     * @param source to pass to buildDialog.
     * @param title to pass to buildDialog.
     * @param content to pass to buildDialog.
     * @param modal to pass to buildDialog.
     *
     * @return the dialog shown.
     */
    public static JDialog showDialog(final Component source         , final String    title,
                               final Component content        , final JButton   defaultButton,
                               final JButton   escapeButton   , final JComponent initialFocus,
                               final boolean   modal          , final boolean   resizable,
                               final Point     location) {

        // The dialog is built in the calling thread when the logic is constructed. Only centering
        // and showing go through runDialogLogic.
        return runDialogLogic(new ShowDialogLogic(source, title, content, defaultButton, escapeButton, initialFocus, modal, resizable){
            protected void centerDialog(){
                WinUtil.centerWindowAt(super._dlg, location, true);
            }
        });
    }

    /**
     * Similar to buildDialog, but actually shows the dialog (as opposed to just building it). If the
     * source is specified and centerAboveSource is true, the dialog will centered right above the
     * source component.
     *
     * @param defaultButton see JRootPane.setDefaultButton(JButton).
     *
     * @param escapeButton if not null, see WinUtil.setEscapeButton(Component, JButton)
     *
     * @param initialFocus where to set the initial focus
     *
     * @param source The source component to center above. If null, the dialog will be centered in the center
     * of the screen.
     *
     * @param title to pass to buildDialog.
     * @param content to pass to buildDialog.
     * @param modal to pass to buildDialog.
     *
     * @return the dialog shown.
     */
    public static JDialog showDialog(final Component source      , final String    title,
                               final Component content     , final JButton defaultButton,
                               final JButton escapeButton  , final JComponent initialFocus,
                               final boolean modal         , final boolean resizable,
                               final boolean centerAboveSource) {

        return runDialogLogic(new ShowDialogLogic(source, title, content, defaultButton, escapeButton, initialFocus, modal, resizable){
            protected void centerDialog(){
                if(centerAboveSource && _source!=null) {
                    WinUtil.centerWindowAbove(super._dlg, _source, true);
                }
                else {
                    WinUtil.centerWindow(super._dlg);
                }
            }
        });

    }

    /**
     * Builds and shows the dialog owned by a new offscreen frame. The dialog is automatically centered
     * in the screen.
     *
     * See notes for the other showDialog method for more details.
     */
    public static JDialog showDialog(final String    title        , final Component content        ,
                               final JButton   defaultButton, final JButton   escapeButton   ,
                               final JComponent initialFocus, final boolean   modal          ,
                               final boolean   resizable){

        return runDialogLogic(new ShowDialogLogic(buildOffscreenFrame(title), title, content, defaultButton, escapeButton, initialFocus, modal, resizable){
            protected void init() {
                // The window listener is added in init(), before the dialog is centered or shown.
                super._dlg.addWindowListener(new WindowMimicAdapter((Window)super._source));
            }
            protected void centerDialog() {
                WinUtil.centerWindow(super._dlg);
            }
            protected void showDialog() {
                // The owner frame must be visible first, because for a modal dialog
                // super.showDialog() blocks until the dialog closes.
                super._source.setVisible(true);
                super.showDialog();
            }
        });
    }

    /**
     * Centers and shows the already built dialog of the given logic, in the Swing thread.
     *
     * @param logic the logic holding the dialog to show.
     */
    private static JDialog runDialogLogic(final ShowDialogLogic logic){
        // invokeAndWait throws an Error when called from the event dispatch thread, so the logic
        // runs directly there.
        if(SwingUtilities.isEventDispatchThread()) { //shortcut
            logic.run();
        } else {
            try{
                // An exception thrown by the logic reaches the caller, as it does on the event
                // thread. An interrupt is kept, and the dialog, which may not have been shown yet,
                // is still returned.
                SwingUtilities.invokeAndWait(logic);
            } catch(InterruptedException ex){
                Thread.currentThread().interrupt();
            } catch(InvocationTargetException ex){
                throw new RuntimeException(ex.getCause());
            }
        }

        // For a modal dialog, this is reached only after the dialog has been closed.
        return logic.getDialog();
    }

    /**
     * Set the icon with which every offscreen frame built in this class will contain (so you don't have
     * to set it manually every time).
     */
    public static void setOffscreenFrameIcon(Image image){
        offscreenFrameIcon = image;
    }

    /**
     * Create a Frame that can be used as the owner window for dialogs that have no window owner.
     * The frame is placed offscreen and kept there.
     */
    public static JFrame buildOffscreenFrame(String title){

        final JFrame frame = new JFrame(title);
        // The frame is not made visible here; that is left to the caller.
        frame.setLocation(OFFSCREEN_POINT);
        frame.addComponentListener(new WinImmobilizerAgent(OFFSCREEN_POINT));
        if(offscreenFrameIcon!=null) {
            frame.setIconImage(offscreenFrameIcon);
        }

        return frame;
    }

    /**
     * Shows a warning message dialog with no contents other than the given message.
     * The dialog's owner frame is placed offscreen.
     */
    public static void showStandAloneMessageDialog(String title, String message){
        showStandAloneMessageDialog(title, message, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a message dialog with no contents other than the given message.
     * The dialog's owner frame is placed offscreen.
     *
     * @param messageType @see JOptionPane
     */
    public static void showStandAloneMessageDialog(String title, String message, int messageType){
        showStandAloneMessageDialog(title, message, messageType, null);
    }

    /**
     * Shows a warning message dialog with no contents other than the given message.
     * The dialog's owner frame is placed offscreen.
     */
    public static void showStandAloneMessageDialog(String title, String message, ImageIcon imageIcon){
        showStandAloneMessageDialog(title, message, JOptionPane.WARNING_MESSAGE, imageIcon);
    }

    /**
     * Shows a message dialog with no contents other than the given message.
     * The dialog's owner frame is placed offscreen.
     *
     * @param messageType @see JOptionPane
     */
    public static void showStandAloneMessageDialog(String title, String message, int messageType, ImageIcon imageIcon){
        final JFrame frame = new JFrame(title);
        frame.setLocation(OFFSCREEN_POINT);
        frame.addComponentListener(new WinImmobilizerAgent(OFFSCREEN_POINT));

        if(imageIcon!=null) {
            frame.setIconImage(imageIcon.getImage());
        }

        frame.setVisible(true);

        // JOptionPane.createDialog builds a modal dialog, so setVisible below blocks until the
        // message is dismissed.
        final JDialog dialog = new JOptionPane(message, messageType).createDialog(frame, title);

        WinUtil.centerWindow(dialog);

        // Queued so that it runs once the dialog is up, bringing both the frame and the dialog
        // above other windows.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                frame.toFront();
                dialog.toFront();
            }
        });

        dialog.setVisible(true);

        // Runs only after the modal dialog is closed. Disposing the frame also disposes the dialog
        // it owns.
        frame.dispose();
    }


    /**
     * A non-blocking variant. It returns the offscreen owner frame, which is disposed when the
     * dialog closes.
     */
    public static JFrame showStandAloneMessageDialog(String title, ImageIcon imageIcon, Component content){
        final JFrame frame = new JFrame(title);
        frame.setLocation(OFFSCREEN_POINT);
        frame.addComponentListener(new WinImmobilizerAgent(OFFSCREEN_POINT));

        if(imageIcon!=null) {
            frame.setIconImage(imageIcon.getImage());
        }

        frame.setVisible(true);

        final JDialog dialog = new JDialog(frame, title);
        dialog.addWindowListener(new WindowAdapter(){
          public void windowClosed(WindowEvent e){
            frame.dispose();
          }
        });

        // DISPOSE_ON_CLOSE makes closing the dialog fire windowClosed, which disposes the owner
        // frame.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getRootPane().setLayout(new BorderLayout());
        dialog.getRootPane().add(content);
        dialog.pack();

        WinUtil.centerWindow(dialog);

        // Shown later on the event thread, so this method returns at once. The toFront call below
        // is queued after it and runs after the dialog is shown.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                dialog.setVisible(true);
            }
        });

        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                frame.toFront();
                dialog.toFront();
            }
        });

        return frame;
    }

    /**
     * Builds the dialog when constructed. run() then centers it and shows it, in that order, on
     * the event thread.
     */
    private static abstract class ShowDialogLogic implements Runnable {
        protected JDialog _dlg;
        protected Component _source;

        private ShowDialogLogic(Component source, String title, Component content, JButton defaultButton, JButton escapeButton, JComponent initialFocus, boolean modal, boolean resizable){
            _source = source;
            _dlg = buildDialog(source, title, content, defaultButton, escapeButton, initialFocus, modal, resizable, null, false);
            // init() runs after _source and _dlg are set, so overrides may use both. It runs from
            // the constructor, before any subclass fields are initialized.
            init();
        }

        /**
         * Last chance to mess with things before the dialog is centered.
         */
        protected void init(){
        }

        protected abstract void centerDialog();

        protected void showDialog(){
            _dlg.setVisible(true);
        }

        public void run(){
            centerDialog();
            showDialog();
        }

        public JDialog getDialog(){
            return _dlg;
        }
    }
}
