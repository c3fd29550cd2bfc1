/*
 * A date picker panel: a light gray strip with back and ahead month buttons and month and year
 * combo boxes sits above a 7-by-7 grid of weekday headers and day cells. Every control writes into
 * selectedCalendar and then calls refresh, which syncs the combo boxes and refills the grid
 * through fillGrid, using workCalendar as scratch so the selection itself is not walked. Clicking
 * a day cell, or releasing a left-button drag over one, copies that cell's day, month and year
 * into selectedCalendar, sets timeChosen and sends a "DateChosen" ActionEvent to registered
 * listeners. The constructor builds the children before calling setFont and refresh, since both
 * act on them.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.event.EliteMouseAdapter;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A Visual calendar component for selecting a date.
 * 
 */
public class VisualCalendarPanel extends WindowReadyPanel {

	/**
	 * Lowest year offered in the year combo box; the list runs from here up to the year
	 * workCalendar holds when yearItems runs.
	 */
	public static final int FIRST_VALID_YEAR = 1950;

	/** Current date for showing on the calendar. */
	private long initialTime;

	/** Scroll button on the left. */
	private JButton backButton;

	/** Scroll button on the right. */
	private JButton aheadButton;

	/** The combobox for months. */
	private JComboBox monthComboBox;

	/** The combobox for years. */
	private JComboBox yearComboBox;

	/** The calendar object in use. */
	private Calendar selectedCalendar;

	/**
	 * This calendar is used for creating the calendar table.
	 */
	private Calendar workCalendar;

	/** Day of month of the initial time. */
	private int todayDay;

	/** Month of the initial time. */
	private int todayMonth;

	/** Year of the initial time. */
	private int todayYear;

	/** Flag that keeps the state on refresh() method. */
	private boolean updatingFields;

	/**
	 * Indices 0 to 11 line up with Calendar.MONTH values, so the combo box's selected index and
	 * the calendar month are used interchangeably in buildMonthContent and refresh.
	 */
	private static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Day names of the week that would be shown in the table's header.
	 */
	private GridCell_Header[] headerCells;

	/**
	 * Date cells of the table.
	 */
	private GridCell_Date[][] dateCells;

	/**
	 * True between a left press and release on a date cell; lets mouseEntered on other cells
	 * record where the drag currently is.
	 */
	private boolean leftDown;

	/**
	 * Date cell under the pointer during a left-button drag, or null; leftReleased selects it and
	 * mouseExited clears it.
	 */
	private GridCell_Date hoveredCell;

	/**
	 * Only ever set to true, by a cell's select, so it tells callers whether the user has picked a
	 * day at least once.
	 */
	private boolean timeChosen;

	/**
	 * Created lazily by addActionListener and null until then, which notifyActionListeners checks.
	 */
	private ArrayList listeners;

	/**
	 * The today fields come from initialTime, not from the clock, so the cell highlighted as today
	 * is the initial date; workCalendar starts at the current time, which yearItems reads during
	 * buildContent to set the last year listed.
	 */
	public VisualCalendarPanel(long initialTime) {
		this.initialTime = initialTime;

		selectedCalendar = Calendar.getInstance();
		selectedCalendar.setTimeInMillis(initialTime);
		todayDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
		todayMonth = selectedCalendar.get(Calendar.MONTH);
		todayYear = selectedCalendar.get(Calendar.YEAR);

		workCalendar = Calendar.getInstance();

		buildContent();

		// setFont only acts once backButton exists, so it must follow buildContent; refresh then
		// selects the initial month and year and fills the grid.
		setFont(new Font("Dialog", Font.PLAIN, 10));
		refresh();

		setHovering(true);
	}

	public String getTitle() {
		return "Date";
	}

	protected void buildContent() {
		setLayout(new BorderLayout());
		add(buildTopContent(), BorderLayout.NORTH);
		add(buildCenterContent(), BorderLayout.CENTER);
	}

	/**
	 * Draws a 5x10 left-pointing black triangle as the icon; one adapter with direction -1 both
	 * steps a month back on click and repeats while the button is held.
	 */
	protected Component buildBackButton() {
		BufferedImage iconImage = JAdvImageFactory.newImageARGB(5, 10);
		Graphics2D g = (Graphics2D) iconImage.getGraphics();
		Polygon leftArrow = new Polygon();
		leftArrow.addPoint(4, 0);
		leftArrow.addPoint(0, 4);
		leftArrow.addPoint(0, 5);
		leftArrow.addPoint(4, 9);
		g.setColor(Color.BLACK);
		g.fill(leftArrow);
		backButton = new JButton(new ImageIcon(iconImage));
		backButton.setMargin(new Insets(0, 0, 0, 0));
		backButton.setFocusPainted(false);

		ScrollButtonAdapter adapter = new ScrollButtonAdapter(-1);
		backButton.addActionListener(adapter);
		backButton.addMouseListener(adapter);

		return backButton;
	}

	/**
	 * Mirror of buildBackButton: the triangle points right and the adapter's direction is +1, so
	 * each step adds one month.
	 */
	protected Component buildAheadButton() {
		BufferedImage iconImage = JAdvImageFactory.newImageARGB(5, 10);
		Graphics2D g = (Graphics2D) iconImage.getGraphics();
		Polygon leftArrow = new Polygon();
		leftArrow.addPoint(0, 0);
		leftArrow.addPoint(4, 4);
		leftArrow.addPoint(4, 5);
		leftArrow.addPoint(0, 9);
		g.setColor(Color.BLACK);
		g.fill(leftArrow);
		aheadButton = new JButton(new ImageIcon(iconImage));
		aheadButton.setMargin(new Insets(0, 0, 0, 0));
		aheadButton.setFocusPainted(false);

		ScrollButtonAdapter adapter = new ScrollButtonAdapter(1);
		aheadButton.addActionListener(adapter);
		aheadButton.addMouseListener(adapter);

		return aheadButton;
	}

	protected Component buildMonthContent() {
		monthComboBox = new JComboBox(MONTH_NAMES);
		// Adds the difference between the picked index and the current month, e.g. picking index 5
		// (Jun) while in month 2 (Mar) adds 3 months.
		monthComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// add keeps the day where the chosen month has it, else takes its last day.
				selectedCalendar.add(Calendar.MONTH, monthComboBox
						.getSelectedIndex() - selectedCalendar.get(Calendar.MONTH));
				refresh();
			}
		});
		return monthComboBox;
	}

	protected Component buildYearContent() {
		yearComboBox = new JComboBox(yearItems());
		yearComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Adds the year difference, e.g. picking a year ten below the selected one adds
				// -10 years; add clamps a Feb 29 to Feb 28 when the target year is not a leap
				// year.
				selectedCalendar.add(Calendar.YEAR, Integer
						.parseInt((String) yearComboBox.getSelectedItem()) - selectedCalendar.get(Calendar.YEAR));
				refresh();
			}
		});
		return yearComboBox;
	}

	/**
	 * The month and year combo boxes sit centered with 2 px gaps between the back and ahead
	 * buttons.
	 */
	protected Component buildTopContent() {
		Container center = PanelFactory.newClearPanel(new FlowLayout(
				FlowLayout.CENTER, 2, 0));
		center.add(buildMonthContent());
		center.add(buildYearContent());

		Container topPanel = PanelFactory.newColorPanel(Color.LIGHT_GRAY);
		topPanel.add(buildBackButton(), BorderLayout.WEST);
		topPanel.add(center, BorderLayout.CENTER);
		topPanel.add(buildAheadButton(), BorderLayout.EAST);

		return topPanel;
	}

	/**
	 * Header and date cells share one 7x7 GridLayout filled row by row in add order: the first 7
	 * adds form the weekday row and the next 42 form six week rows, so dateCells[row][col] matches
	 * its on-screen spot with Sunday in column 0.
	 */
	protected Component buildCenterContent() {
		String[] dayHeaders = { "S", "M", "T", "W", "T", "F", "S" };

		headerCells = new GridCell_Header[7];
		Container grid = PanelFactory.newColorPanel(Color.WHITE,
				new GridLayout(7, 7, 0, 0));

		for (int i = 0; i < 7; i++) {
			headerCells[i] = new GridCell_Header(dayHeaders[i]);
			grid.add(headerCells[i]);
		}

		dateCells = new GridCell_Date[6][7];
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				dateCells[i][j] = new GridCell_Date();
				grid.add(dateCells[i][j]);
			}
		}

		return grid;
	}

	/**
	 * One string per year from FIRST_VALID_YEAR to workCalendar's year inclusive; with
	 * workCalendar in year Y the array holds Y - 1949 entries, index 0 being "1950".
	 */
	private Object[] yearItems() {
		Object[] yearItems = new Object[workCalendar.get(Calendar.YEAR)
				- FIRST_VALID_YEAR + 1];
		for (int i = 0; i < yearItems.length; i++) {
			yearItems[i] = String.valueOf(FIRST_VALID_YEAR + i);
		}
		return yearItems;
	}

	/**
	 * Setting the combo selections fires their action listeners, which add a zero difference and
	 * call refresh again; updatingFields makes those nested calls return at once, so fillGrid runs
	 * once per outer call.
	 */
	private void refresh() {
		if (!updatingFields) {
			updatingFields = true;
			int selectedMonth = selectedCalendar.get(Calendar.MONTH);
			monthComboBox.setSelectedIndex(selectedMonth);

			int selectedYear = selectedCalendar.get(Calendar.YEAR);
			// A year outside the listed range leaves the combo box on its previous item, because a
			// non-editable JComboBox ignores items not in its list.
			yearComboBox.setSelectedItem(String.valueOf(selectedYear));

			fillGrid();

			updatingFields = false;
		}
	}

	/**
	 * Fills the date cells with the days of the selected month, preceded and
	 * followed by days of the adjacent months.
	 */
	private void fillGrid() {
		int gridRow = 0;
		int gridCol = 0;

		// Copies the selection's time into workCalendar so walking through days never moves
		// selectedCalendar.
		workCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
		workCalendar.set(Calendar.DAY_OF_MONTH, 1);

		int currentMonth = workCalendar.get(Calendar.MONTH);
		int currentYear = workCalendar.get(Calendar.YEAR);

		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the column under the S M T W T F S
		// headers; a month whose first falls on a Wednesday lands in column 3.
		int firstDayCol = workCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		// A month starting on Sunday begins on the second row, so the first
		// row shows the previous month's last week.
		boolean reverse = false;
		if (firstDayCol == 0) {
			reverse = true;
		}

		gridRow = reverse ? 1 : 0;
		gridCol = firstDayCol;

		dateCells[gridRow][gridCol].setDate(1, currentMonth,
				currentYear, true);
		// roll changes only the day and wraps from the last day back to 1 without touching the
		// month, so the loop below stops right after the month's last day, e.g. after 30 for a
		// 30-day month.
		workCalendar.roll(Calendar.DAY_OF_MONTH, 1);
		int currentDay = workCalendar.get(Calendar.DAY_OF_MONTH);

		while (currentDay != 1) {
			gridCol++;
			if (gridCol >= 7) {
				gridCol = 0;
				gridRow++;
			}

			dateCells[gridRow][gridCol].setDate(currentDay, currentMonth,
					currentYear, true);

			workCalendar.roll(Calendar.DAY_OF_MONTH, 1);
			currentDay = workCalendar.get(Calendar.DAY_OF_MONTH);
		}

		// These now point at the month's last day; next-month days start in the cell after it.
		int rollerCell_CurRow = gridRow;
		int rollerCell_CurCol = gridCol;

		int rollerCell_NextRow = 0;

		if (reverse) {
			// With a Sunday start, all of row 0, columns 0 to 6, is free for previous-month days.
			firstDayCol = 7;
		}

		workCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// Walks back from day 1 with add, which crosses month and year borders, filling columns
		// right to left; firstDayCol is at least 1 here, so workCalendar always ends in the
		// previous month.
		for (int i = firstDayCol - 1; i >= 0; i--) {
			workCalendar.add(Calendar.DAY_OF_YEAR, -1);
			dateCells[rollerCell_NextRow][i].setDate(workCalendar
					.get(Calendar.DAY_OF_MONTH), workCalendar
					.get(Calendar.MONTH), workCalendar.get(Calendar.YEAR),
					false);
		}

		// From a previous-month day, two months ahead is the month after the selection and day 1
		// is its first day; e.g. with March selected the walk ends on a late February day, +2
		// months reaches April, then April 1.
		workCalendar.add(Calendar.MONTH, 2);
		workCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// Fills from just after the last day to the end of row 5, and the column resets to -1 so
		// later rows start at column 0; a month never passes row 5, e.g. a 31-day month starting
		// Saturday ends at row 5, column 1.
		for (int i = rollerCell_CurRow; i <= 5; i++) {
			for (int j = rollerCell_CurCol + 1; j <= 6; j++) {
				dateCells[i][j].setDate(workCalendar
						.get(Calendar.DAY_OF_MONTH), workCalendar
						.get(Calendar.MONTH), workCalendar.get(Calendar.YEAR),
						false);

				workCalendar.add(Calendar.DAY_OF_YEAR, 1);
			}

			rollerCell_CurCol = -1;
		}
	}

	public boolean isTimeChosen() {
		return timeChosen;
	}

	public long getTime() {
		return selectedCalendar.getTimeInMillis();
	}

	/**
	 * Returns selectedCalendar itself, so changes made through it alter the panel's selection
	 * without refilling the grid.
	 */
	public Calendar getCalendar() {
		return selectedCalendar;
	}

	/**
	 * Places this panel in the CENTER of a panel with a raised bevel border.
	 */
	protected Component buildEnhancedWindowContent() {
		JPanel borderPanel = PanelFactory.newClearPanel();
		borderPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		borderPanel.add(this, BorderLayout.CENTER);

		return borderPanel;
	}

	/**
	 * Invoked every time when inner window deactivates.
	 * 
	 * @param e
	 *            the event fired.
	 */
	protected void recognizeWindowDeactivated(WindowEvent e) {
		// Closes the hosting window once it loses activation, e.g. when the user clicks elsewhere.
		if (isInWindow()) {
			disposeWindow();
		}
	}

	/**
	 * Pushes the font to every child, then validate lays them out again for the new size; the null
	 * check skips all of it until buildContent has created them.
	 */
	public void setFont(Font font) {
		if (backButton != null) {
			backButton.setFont(font);
			aheadButton.setFont(font);

			monthComboBox.setFont(font);
			yearComboBox.setFont(font);

			for (int i = 0; i < 7; i++) {
				headerCells[i].setFont(font);
			}

			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 7; j++) {
					dateCells[i][j].setFont(font);
				}
			}

			validate();
		}
	}

	/**
	 * One event with id 0 and command "DateChosen" goes to each listener in the order they were
	 * added.
	 */
	protected void notifyActionListeners() {
		if (listeners != null) {
			ActionEvent e = new ActionEvent(this, 0, "DateChosen");
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				((ActionListener) i.next()).actionPerformed(e);
			}
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice per selection until removed.
	 */
	public void addActionListener(ActionListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	private abstract class GridCell extends JLabel {
		private GridCell(final String text, final int alignment) {
			super(text, alignment);
		}

		/**
		 * The fixed 12x12 preferred size keeps the grid compact when laid out at preferred size.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(12, 12);
		}
	}

	private class GridCell_Header extends GridCell {

		private GridCell_Header(String text) {
			super(text, SwingConstants.CENTER);
			setOpaque(true);
			setBorder(BorderFactory.createLineBorder(Color.WHITE));
			setBackground(Color.GRAY);
			setForeground(Color.LIGHT_GRAY);
		}
	}

	private class GridCell_Date extends GridCell {
		private int day;
		private int month;
		private int year;

		public GridCell_Date() {
			super("*", SwingConstants.RIGHT);
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			// Cyan shows only while setDate makes the cell opaque, which happens just for the
			// initial date.
			setBackground(Color.CYAN);
			setCursor(new Cursor(Cursor.HAND_CURSOR));

			addMouseListener(new EliteMouseAdapter() {
				// Pressing starts a drag: leftDown lets other cells' mouseEntered record
				// themselves as hoveredCell.
				protected void leftPressed(MouseEvent e) {
					leftDown = true;
					highlight(true);
				}

				// The release goes to the cell where the press began, so this clears that cell's
				// border and selects the cell the drag ended on; pressing and releasing on one
				// cell without leaving it leaves hoveredCell null, and leftClicked selects
				// instead.
				protected void leftReleased(MouseEvent e) {
					leftDown = false;
					highlight(false);
					if (hoveredCell != null) {
						hoveredCell.select();
					}
				}

				protected void leftClicked(MouseEvent e) {
					select();
				}

				public void mouseExited(MouseEvent e) {
					hoveredCell = null;
					highlight(false);
				}

				public void mouseEntered(MouseEvent e) {
					if (leftDown) {
						hoveredCell = GridCell_Date.this;
						highlight(true);
					}
				}
			});
		}

		/**
		 * Copies this cell's date into selectedCalendar, so a gray adjacent-month cell selects a
		 * date in that month; the grid is not refilled here.
		 */
		private void select() {
			selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
			selectedCalendar.set(Calendar.MONTH, month);
			selectedCalendar.set(Calendar.YEAR, year);

			timeChosen = true;

			notifyActionListeners();
		}

		private void highlight(boolean test) {
			if (test) {
				setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
			} else {
				setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			}
		}

		/**
		 * Stores the date for select, shows the day number, makes the cell opaque only when it
		 * matches the initial date, and grays days of adjacent months.
		 */
		public void setDate(int day, int month, int year, boolean isCurrent) {
			this.day = day;
			this.month = month;
			this.year = year;
			setText(String.valueOf(day));

			if (todayDay == day && todayMonth == month && todayYear == year) {
				setOpaque(true);
			} else {
				setOpaque(false);
			}

			if (isCurrent) {
				setForeground(Color.BLACK);
			} else {
				setForeground(Color.LIGHT_GRAY);
			}
		}
	}

	/**
	 * Gives a scroll button a one-month step per click plus auto-repeat while the left button is
	 * held.
	 */
	private class ScrollButtonAdapter extends EliteMouseAdapter implements
			ActionListener {
		/**
		 * 1 for scroll forward, <br>
		 * -1 for scroll backward.
		 */
		private int direction;
		private Timer timer;
		private boolean repeating;
		private int repeatCount;

		private ScrollButtonAdapter(int direction) {
			this.direction = direction;
			// Each tick steps, counts and may speed up: after a press at 0 ms, steps fire near
			// 750, 1150, 1550 and 1950 ms, the fourth bringing repeatCount to 4 and the delay to
			// 100 ms.
			timer = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					repeating = true;
					step();
					repeatCount++;
					if (repeatCount > 3) {
						timer.setDelay(100);
					}
				}
			});
			timer.setInitialDelay(750);
		}

		private final void step() {
			selectedCalendar.add(Calendar.MONTH, direction);
			refresh();
		}

		/**
		 * A plain click steps once; while repeating is set, the button's own action event adds no
		 * extra month.
		 */
		public void actionPerformed(ActionEvent e) {
			if (!repeating) {
				step();
			}
		}

		protected void leftPressed(MouseEvent e) {
			// The delay is reset to 400 ms on each press because an earlier hold may have left it
			// at 100.
			timer.setDelay(400);
			timer.start();
		}

		protected void leftReleased(MouseEvent e) {
			// Stopping the timer and clearing both counters makes the next press wait the slow 750
			// ms again before repeating.
			timer.stop();
			repeating = false;
			repeatCount = 0;
		}

	}

}
