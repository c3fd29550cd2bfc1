package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.format.CalendarFormat;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.dnd.DnDFeedbackDropAdapter;
import com.lorbenix.jadvanced.dnd.DnDFeedbackPanel;
import com.lorbenix.jadvanced.window.WinUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A stand-in date entry component that can launch a calendar popup window for
 * setting the date. Is capable of handling both known and unknown date values.
 * Does not contain day or time entry components. The date format used is
 * MM/DD/YYYY.
 * <p>
 * This class exposes access to the key listeners added to this component (by
 * automatically adding these listeners to the text field).
 * When the Enter key is pressed in the date text field, the date is validated
 * and an <code>ActionListener</code> added to this component is notified.
 * </p>
 */
public class CalendarPanel extends JPanel {
    // constants - action codes
    public static final int ACTION_ENTER = 1;
    public static final int ACTION_POPUP = 2;

    // constants - other
    /** The equivalent long value for the date component being unknown. */
    public static final long UNKNOWN_TIME = Long.MAX_VALUE;

    /** The text displayed for an unknown datetime. */
    private final static String UNKNOWN_TEXT = "?";

    // behavior
    private JTextField dateField = null;
    private DnDFeedbackPanel feedbackPanel;

    // popup call button
    private JButton popupButton = null;

    // date component values
    private Calendar calendar = null;

    // change listeners
    private Set changeListeners = null;

    // action listeners
    private Set actionListeners = null;

    // aesthetics
    private Color focusColor = Color.GRAY;
    private Color textColor = Color.BLACK;

    // helper date data
    private static int [] DAYS_IN_MONTH = new int [] {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    // options
    private boolean enterKeyConsumed = true;

    /** Default constructor. Initialize with an unknown date. */
    public CalendarPanel() {
        // Long.MAX_VALUE equals UNKNOWN_TIME, so a panel built this way starts with an unknown
        // date and shows "?".
        this(Long.MAX_VALUE);
    }

    /**
     * Create a date panel set to a specific long value date.
     * 
     * @param date the date
     */
    public CalendarPanel(long date) {
        super();
        // buildContent must run before setTime, because setTime writes the formatted date into
        // dateField. The calendar must also exist first, because setTime compares against it.
        this.buildContent();
        this.calendar = Calendar.getInstance();
        // No change listeners can be registered yet, so the notification this may trigger reaches
        // no one.
        this.setTime(date);
    }

    /**
     * Enable/disable all components in this calendar panel.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled does not reach the children, so the field and the button are switched
        // here as well.
        this.dateField.setEditable(enabled);
        this.dateField.setEnabled(enabled);
        this.popupButton.setEnabled(enabled);
    }

    /**
     * Pass through for requesting focus on this component.
     * 
     * @see java.awt.Component#requestFocus()
     */
    @Override
    public void requestFocus() {
        // The text field is the real focus target; the panel itself and the popup button never
        // take focus.
        this.dateField.requestFocus();
    }

    /**
     * Pass through for checking for focus on this component.
     * 
     * @see java.awt.Component#hasFocus()
     */
    @Override
    public boolean hasFocus() {
        return this.dateField.hasFocus();
    }

    /**
     * Add the specified key listener. This will add the listener to all
     * editable components on this panel (currently just the date text field).
     * 
     * @see java.awt.Component#addKeyListener(java.awt.event.KeyListener)
     */
    @Override
    public void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        // Key events are delivered to the focused text field, not to the panel, so the listener is
        // also attached to the field.
        this.dateField.addKeyListener(l);
    }

    /**
     * Detect whether a year is a leap year or not.
     * 
     * @param year the year to check
     * @return true if the year is a leap year, false otherwise
     */
    private boolean isLeapYear(int year) {
        // The leap rule comes from GregorianCalendar.isLeapYear; for example, 1900 is not a leap
        // year and 2000 is.
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        return gc.isLeapYear(year);
    }

    /**
     * Determine if a day is out of bounds for a given month and year.
     * 
     * @param day the day to verify
     * @param month the month index, where the first month is 1, i.e. January
     * @param year the year
     * @return true if the day is less than 1 or greater than the number of days
     *         in the month (or 29 if leap year)
     */
    private boolean isDayOutOfBounds(int day, int month, int year) {
        if (day < 1) {
            return true;
        }
        // Month is 1-based, so the caller must keep it within 1..12 or this index throws;
        // validateDate checks the month before calling here.
        int n = DAYS_IN_MONTH[month - 1];
        // This runs on the year as typed, before two-digit expansion. For example, 2/29/24 passes
        // because 24 is divisible by 4, and the date then becomes 2024.
        if (month == 2 && this.isLeapYear(year)) {
            n++;
        }
        return (day > n);
    }

    /**
     * Build the content/layout of this panel.
     */
    protected void buildContent() {
        // date field
        this.dateField = new JTextField(9);
        this.dateField.setForeground(this.textColor);
        this.dateField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // enter key action - validate date and notify enter listeners
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Validation runs before the Enter notification so that action listeners see
                    // the parsed date rather than the raw text.
                    validateDate();
                    notifyActionListeners_Enter();

                    // if so configured, consume the event so it is not further
                    // processed
                    if (enterKeyConsumed) {
                        e.consume();
                    }
                }
            }
        });
        this.dateField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // The focus colour marks the field as being edited; validateDate always restores
                // textColor.
                dateField
                        .setForeground(focusColor);
                dateField.selectAll();
            }

            public void focusLost(FocusEvent e) {
                // Leaving the field commits or reverts the typed text, so it never keeps an
                // unparsed value after focus is lost.
                validateDate();
            }
        });
        this.dateField.setToolTipText("Type in a date in the form MM/DD/YYYY");

        // popup button
        this.popupButton = new JButton(this.buildDefaultIcon());
        this.popupButton.setFocusPainted(false);
        this.popupButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.popupButton.setMargin(new Insets(0, 0, 0, 0));
        // A non-focusable button keeps focus in the date field while the popup is launched.
        this.popupButton.setFocusable(false);
        this.popupButton.addActionListener(new VisualCalendarLauncher());
        this.popupButton.setToolTipText("Click to choose a date");

        // feedbackPanel must exist before the DropAdapter is created below, because that adapter's
        // constructor reads it.
        this.feedbackPanel = new DnDFeedbackPanel();
        this.feedbackPanel.setBackground(this.dateField.getBackground());
        this.feedbackPanel.add(this.dateField, BorderLayout.CENTER);
        // The transparent field lets the surrounding panel, which was given the field's
        // background, show through.
        this.dateField.setOpaque(false);

        this.setLayout(new BorderLayout());
        this.add(this.feedbackPanel, BorderLayout.CENTER);
        this.add(this.popupButton, BorderLayout.EAST);

        this.dateField.setDropTarget(new DropTarget(this.dateField,
                new DropAdapter()));

        // Drags start from the popup button and carry the date text out as a string.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                this.popupButton, DnDConstants.ACTION_COPY_OR_MOVE,
                new DragAdapter());
    }

    /**
     * Check that a date string is valid. If it is not, set the string to the
     * date string of the internal timestamp. Additionally, revert to the normal
     * font color in the text field.
     */
    protected void validateDate() {
        // Surrounding whitespace is ignored, so " ? " also counts as unknown.
        String dateString = this.dateField.getText().trim();

        // blank date check - set back to unknown date
        if (dateString.equals("") || dateString.equals(UNKNOWN_TEXT)) {
            // This path returns before the try block, so its finally clause does not run here and
            // the colour is reset explicitly.
            this.setTime(UNKNOWN_TIME);
            this.dateField.setForeground(this.textColor);
            return;
        }
        // check the date string - if it can't be parsed cleanly, revert to the
        // timestamp's date string
        StringTokenizer st = new StringTokenizer(dateString, "/-");
        try {
            // read and convert values
            int month = Integer.parseInt((String) st.nextElement());
            int day = Integer.parseInt((String) st.nextElement());
            int year = Integer.parseInt((String) st.nextElement());

            // check for out of bounds values
            if (month < 1 || month > 12) {
                throw new IllegalArgumentException("Month out of bounds");
            }
            if (this.isDayOutOfBounds(day, month, year)) {
                throw new IllegalArgumentException("Day out of bounds");
            }
            if (year < 0) {
                throw new IllegalArgumentException("Year out of bounds");
            }

            // try to guess year - if < 100, assume 2000's or 1900's (in order)
            if (year < 50) {
                year += 2000;
            } else if (year < 100) {
                year += 1900;
            }

            // don't do precision checks (parsing field by field checks it all
            // sub-integer place values and preserves the original date field
            // string as-is anyway). Simply set the new time.
            this.setTime(day, month, year);
        } catch (Exception ex) {
            // set back to original time
            this.setTime(this.calendar.getTime().getTime());
        } finally {
            // revert to the default text field foreground color
            this.dateField.setForeground(this.textColor);
        }
    }

    /**
     * Build the icon that will be used by the default popup button.
     * 
     * @return the default date selector button icon
     */
    protected Icon buildDefaultIcon() {
        // The icon is an 11x11 grid. Lines at 0, 2, ..., 10 in each direction give 5x5 cells, and
        // a blue stripe runs along row 1.
        BufferedImage bi = new BufferedImage(11, 11,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = bi.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 11, 11);
        g.setColor(Color.black);
        for (int i = 0; i <= 5; i++) {
            g.drawLine(0, i * 2, 10, i * 2);
            g.drawLine(i * 2, 0, i * 2, 10);
        }
        g.setColor(Color.blue);
        g.fillRect(1, 1, 10, 1);

        return new ImageIcon(bi);
    }

    /**
     * Get a formatted time. This does not rely on an object instance, and so may be
     * called statically as needed.
     * 
     * @param time the time to format
     * @return a nicely formatted time string
     */
    public static String formatTime(long time) {
        // The unknown sentinel is shown as "?" instead of being formatted as a real date.
        if (time == UNKNOWN_TIME) {
            return CalendarPanel.UNKNOWN_TEXT;
        } else {
            // A new SimpleDateFormat is created on every call because instances are not
            // thread-safe; formatting uses the default time zone.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            return df.format(new Date(time));
        }
    }

    /**
     * Check if the date stored in this component is unknown or not.
     * 
     * @return true if the date is known, false if the time is unknown
     */
    public boolean isTimeKnown() {
        // The unknown state is stored in the calendar as the Long.MAX_VALUE instant itself.
        return this.calendar.getTime().getTime() != UNKNOWN_TIME ? true : false;
    }

    /**
     * Parse a printed date into a long time as used in the GUI. This does not
     * rely on an object instance and may be called statically as needed.
     * 
     * @param dateString the printed date, in the form MM/dd/yyyy
     * @param defaultValue value to return if the date cannot be parsed
     * @return the long time stamp for the date
     */
    public static long parseTime(String dateString, long defaultValue) {
        // Any failure, including a null string, returns defaultValue. "?" is not recognized here
        // and also yields defaultValue.
        try {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            return df.parse(dateString).getTime();
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Returns the date set by this panel.
     * 
     * @return the date as a long time stamp
     */
    public long getTime() {
        return this.calendar.getTime().getTime();
    }

    /**
     * Set the date by specifying the numbers corresponding to the Gregorian
     * calendar date: day of month, month (starting with 1), and year (full
     * four-digit). If the date is different, this will notify the change
     * listeners.
     * 
     * @param day the day of month
     * @param month the month (starting with 1)
     * @param year the year (four digit)
     */
    public void setTime(int day, int month, int year) {
        // check for a change
        boolean update = (this.calendar
                .get(Calendar.DAY_OF_MONTH) != day
                || this.calendar.get(Calendar.MONTH) != (month - 1) || this.calendar
                .get(Calendar.YEAR) != year);

        // set the time on the calendar
        this.calendar.set(year, month - 1, day, 0, 0, 0);
        // Calendar.set(y, m, d, h, min, s) leaves the milliseconds untouched. Zeroing them keeps
        // equal dates equal in millis for setTime(long) and for the sentinel check.
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.dateField.setText(CalendarFormat.formatTime(this.calendar.getTime()));

        // Only day, month and year are compared. Moving 3/5/2024 10:00 to 3/5/2024 resets the time
        // to midnight without notifying.
        if (update) { this.notifyChangeListeners(); }
    }

    /**
     * Set the date, based on a long time stamp as returned by
     * <code>getTime()</code>. If the new date is different than the stored
     * date, this will notify all registered change listeners.
     * 
     * @param time the time to set as the date
     */
    public void setTime(long time) {
        // check for a change
        boolean update = !(this.calendar.getTimeInMillis() == time);

        // set the time on the calendar
        Date date = new Date(time);
        // The UNKNOWN_TIME sentinel is stored like any other instant, so it can be compared
        // exactly later on.
        this.calendar.setTime(date);

        // set the text in the text field
        this.dateField.setText(CalendarFormat.formatTime(this.calendar.getTime()));

        // notify the change listeners
        if (update) { this.notifyChangeListeners(); }
    }

    /**
     * Set the font for this <code>CalendarPanel</code>. The font will be set
     * (passed through) on the <code>dateField</code> text field. If that field
     * has not been initialized, the font will not be set on the children.
     * 
     * @see java.awt.Component#setFont(java.awt.Font)
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // The JPanel constructor can call setFont through look-and-feel installation before
        // dateField exists, hence the null check.
        if (this.dateField != null) {
            this.dateField.setFont(font);
        }
    }

    /**
     * Set an icon for the popup button on this component.
     * 
     * @param icon the popup button icon
     */
    public void setPopupButtonIcon(Icon icon) {
        this.popupButton.setIcon(icon);
    }

    /**
     * Set a tooltip to be displayed on the date entry component.
     * 
     * @param message the message to display as a tooltip
     * @see javax.swing.JComponent#setToolTipText(java.lang.String)
     */
    public void setTooltipText(String message) {
        super.setToolTipText(message);
        if (this.dateField != null) {
            this.dateField.setToolTipText(message);
        }
    }

    /**
     * Set whether the enter key should be consumed by this panel after seeing
     * it in the date field. Default is true - the enter key is eaten and does
     * not propagate.
     * 
     * @param value true if the enter key should be consumed, false if the enter
     *        key should be allowed to pass through
     */
    public void setEnterKeyConsumed(boolean value) {
        this.enterKeyConsumed = value;
    }

    /**
     * Check whether the enter key in the date field is consumed, or if it is
     * allowed to pass through.
     * 
     * @return true if the enter key is consumed, false if it is allowed to pass
     *         through
     */
    public boolean isEnterKeyConsumed() {
        return this.enterKeyConsumed;
    }

    /**
     * Fire an action event based on the specified action code and message.
     * 
     * @param actionCode the code to pass for the action
     * @param message the text to pass for the action
     */
    protected void notifyActionListeners(int actionCode, String message) {
        // Listeners live in a HashSet, so a listener added twice is notified once, and the
        // notification order is unspecified.
        if (this.actionListeners != null) {
            ActionEvent ae = new ActionEvent(this, actionCode, message);
            Iterator it = this.actionListeners.iterator();
            while (it.hasNext()) {
                ActionListener listener = (ActionListener) it.next();
                listener.actionPerformed(ae);
            }
        }
    }

    /**
     * Fire an action event for the calendar popup button. The action code is
     * ACTION_POPUP and the action message is "Popup".
     */
    protected void notifyActionListeners_Popup() {
        this.notifyActionListeners(ACTION_POPUP, "Popup");
    }

    /**
     * Fire an action event for the Enter key being pressed in the date field.
     * The action code is ACTION_ENTER and the action message is "Enter".
     */
    protected void notifyActionListeners_Enter() {
        this.notifyActionListeners(ACTION_ENTER, "Enter");
    }

    /**
     * Notify all change listeners that the date has been changed.
     */
    protected void notifyChangeListeners() {
        // The set is created lazily, so it is null until the first listener is added.
        if (this.changeListeners != null) {
            ChangeEvent ce = new ChangeEvent(this);
            Iterator it = this.changeListeners.iterator();
            while (it.hasNext()) {
                ChangeListener listener = (ChangeListener) it.next();
                listener.stateChanged(ce);
            }
        }
    }

    /**
     * Add a <code>FocusListener</code> to the calendar panel. The supplied
     * focus listener gets added to the text field.
     * 
     * @param listener the focus listener
     */
    public void addDateTextFocusListener(FocusListener listener) {
        this.dateField.addFocusListener(listener);
    }

    /**
     * Remove a <code>FocusListener</code> from the calendar panel. The
     * supplied focus listener gets removed from the text field.
     * 
     * @param listener the focus listener
     */
    public void removeDateTextFocusListener(FocusListener listener) {
        this.dateField.removeFocusListener(listener);
    }

    /**
     * Add a new change listener to the date panel.
     * 
     * @param listener the change listener to add
     */
    public void addChangeListener(ChangeListener listener) {
        if (this.changeListeners == null) {
            this.changeListeners = new HashSet();
        }
        this.changeListeners.add(listener);
    }

    /**
     * Add a new action listener to the date panel.
     * 
     * @param listener the action listener to add
     */
    public void addActionListener(ActionListener listener) {
        if (this.actionListeners == null) {
            this.actionListeners = new HashSet();
        }
        this.actionListeners.add(listener);
    }

    // //////////// CLASS: VisualCalendarLauncher /////////////////
    /**
     * Class that responds to a click event on the calendar popup button. This
     * class creates the visual calendar popup window and calendar GUI and
     * launches it.
     */
    private class VisualCalendarLauncher implements ActionListener {
        /** Constructor. */
        private VisualCalendarLauncher() {
        }

        /** Implement ActionListener. */
        public void actionPerformed(ActionEvent ae) {
            // request focus in the date field
            dateField.requestFocus();

            // create the popup window
            Window topMan = SwingUtilities
                    .getWindowAncestor(CalendarPanel.this);
            final JDialog popupDialog;
            // A missing window ancestor falls into the Dialog branch as a null owner, which
            // JDialog accepts.
            if (topMan instanceof Frame) {
                popupDialog = new JDialog((Frame) topMan, "Date");
            } else {
                popupDialog = new JDialog((Dialog) topMan, "Date");
            }
            popupDialog.setResizable(false);

            // set the date
            long time = calendar.getTimeInMillis();

            // if time is unknown, use the current date
            if (time == CalendarPanel.UNKNOWN_TIME) {
                // An unknown date opens the popup on today rather than on the sentinel instant.
                time = Calendar.getInstance().getTimeInMillis();
            }

            // create the popup content
            JPanel container = new JPanel(new BorderLayout());
            final VisualCalendarPanel calendarPanel = new VisualCalendarPanel(
                    time);
            calendarPanel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The popup closes first, and the date is then set, which may notify change
                    // listeners. The popup action fires last, so action listeners see the new
                    // date.
                    popupDialog.dispose();
                    setTime(calendarPanel.getTime());
                    notifyActionListeners_Popup();
                }
            });
            container.add(calendarPanel);
            container.setBorder(BorderFactory.createRaisedBevelBorder());

            // add the content to the popup
            popupDialog.getContentPane().add(container);
            // The dialog is packed before centering so that its final size is known when it is
            // positioned.
            popupDialog.pack();
            WinUtil.centerWindowAbove(popupDialog,
                    popupButton, true);
            popupDialog.setVisible(true);
            popupDialog.requestFocus();

            // Deactivation, for example a click elsewhere, closes the dialog and leaves the date
            // unchanged.
            popupDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowDeactivated(WindowEvent e) {
                    popupDialog.dispose();
                }
            });
        }
    }

    // //////////// CLASS: DragAdapter /////////////////
    /**
     * Handle the dragging from the popup button. Note that this adapter
     * implements the DragGestureListener interface (for the behavior of
     * dragging) as well as the DragSourceListener interface (for aesthetic
     * changes while dragging).
     */
    private class DragAdapter implements DragGestureListener, DragSourceListener {
        /** Constructor. */
        private DragAdapter() {
        };

        /** Implement DragGestureListener. */
        public void dragGestureRecognized(DragGestureEvent e) {
            // validate the date
            validateDate();

            // drag the data out
            e.startDrag(DragSource.DefaultCopyNoDrop, new StringSelection(
                    dateField.getText()), this);
        }

        /** Implement DragSourceListener. */
        public void dragDropEnd(DragSourceDropEvent dsde) {
        }

        /** Implement DragSourceListener. */
        public void dragEnter(DragSourceDragEvent dsde) {
            // set the drag and drop cursor
            DragSourceContext context = dsde.getDragSourceContext();
            // The move-drop cursor is shown only when the current drop action includes MOVE;
            // otherwise the no-drop cursor is shown.
            if ((dsde.getDropAction() & DnDConstants.ACTION_MOVE) == 0) {
                context.setCursor(DragSource.DefaultMoveNoDrop);
            } else {
                context.setCursor(DragSource.DefaultMoveDrop);
            }
        }

        /** Implement DragSourceListener. */
        public void dragOver(DragSourceDragEvent dsde) {
        }

        /** Implement DragSourceListener. */
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        /** Implement DragSourceListener. */
        public void dragExit(DragSourceEvent dse) {
            // set the cursor when the drag exits the widget to be no move drop
            DragSourceContext dsc = dse.getDragSourceContext();
            dsc.setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    // //////////// CLASS: DropAdapter /////////////////
    /**
     * Handle dropping into the date text field. This method supports only drop
     * data flavors of type <code>DataFlavor.stringFlavor</code>.
     */
    private class DropAdapter extends DnDFeedbackDropAdapter {
        /** Constructor. */
        private DropAdapter() {
            super(feedbackPanel);
            // Only plain-string drops are offered to dropLogic.
            addFlavorAllowed(DataFlavor.stringFlavor);
        };

        /** Implement DnDFeedbackDropAdapter. */
        protected boolean dropLogic(DropTargetDropEvent e,
                Transferable transferrable) {
            try {
                String dropped = (String) transferrable
                        .getTransferData(DataFlavor.stringFlavor);
                // Dropped text goes into the field unparsed; it is validated on Enter or when
                // focus is lost.
                dateField.setText(dropped);
            } catch (Exception ex) {
                LoggingManager.warn(CalendarPanel.class, "dropLogic failed", ex);
            }
            return true;
        }
    }


}
