/*
 * Lets the user pick a calendar date with three combo boxes for month, day and year, and notifies
 * registered ChangeListeners when a selection changes. The constructor builds the combos, reads
 * the initial month and then calls setYear, which sets February's length and rebuilds the day list
 * through refreshDays. The month and year listeners do the same rebuild before they notify.
 * setTime pushes a millisecond instant into the combos, and getTime reads them back as local
 * midnight in Configuration.LocalZone. The fields month and daysInMonth are the state that keeps
 * the day list sized to the selected month.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.Configuration;
import com.lorbenix.common.logging.LoggingManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateChooserPanel extends JPanel
{

	/**
	 * Index 0 is January. setYear rewrites index 1 (February) to 28 or 29 for the chosen year; each
	 * chooser has its own copy, so it follows its own year.
	 */
	private int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	private Font labelFont;
	protected JComboBox _comboDay;
	protected JComboBox _comboMonth;
	protected JComboBox _comboYear;

	private int year;
	/**
	 * Month numbered from 1 (1 = January); refreshDays uses it to index daysInMonth as month - 1.
	 */
	private int month;

	/**
	 * Holds only what addChangeListener adds; fireChange notifies the entries in the order they
	 * were registered.
	 */
	private ArrayList changeListeners;

	public DateChooserPanel( String label, Font labelFont )
	{
		this.labelFont = labelFont;
		changeListeners = new ArrayList();

		buildContent( label );
	}

	/**
	 * The combos must exist before they are wrapped and added, and before their initial selections
	 * are read at the end.
	 */
	protected void buildContent( String label )
	{
		buildComboDay();
		buildComboMonth();
		buildComboYear();

		setOpaque( false );
		TitledBorder tb = BorderFactory.createTitledBorder( label );
		tb.setTitleFont( labelFont );
		setBorder( tb );

		add( buildComboPanel( _comboMonth, "Month" ), BorderLayout.WEST );
		add( buildComboPanel( _comboDay, "Day" ), BorderLayout.CENTER );
		add( buildComboPanel( _comboYear, "Year" ), BorderLayout.EAST );

		// Month must be assigned before setYear, because setYear's refreshDays reads it; with
		// month still 0 the lookup daysInMonth[-1] would throw.
		month = Integer.parseInt( _comboMonth.getSelectedItem().toString() );
		setYear( Integer.parseInt( _comboYear.getSelectedItem().toString() ) );
	}

	protected void buildComboDay()
	{
		// Starts with 31 days; the first refreshDays call cuts the list to the selected month's
		// length.
		_comboDay = new JComboBox( createDayModel( 31 ) );
		_comboDay.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent ie )
			{
				// Only SELECTED events notify, so a switch from one item to another fires once and
				// not also for the deselected item.
				if ( ie.getStateChange() == ItemEvent.SELECTED ) {
					fireChange();
				}
			}
		} );
	}

	protected void buildComboMonth()
	{
		String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
		_comboMonth = new JComboBox( months );
		_comboMonth.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent ie )
			{
				if ( ie.getStateChange() == ItemEvent.SELECTED ) {
					// The items are the strings "1" to "12", so the parsed value is already the
					// month numbered from 1.
					int m = Integer.parseInt( ie.getItem().toString() );
					// The day list is rebuilt before fireChange, so listeners never see a day past
					// the end of the new month.
					setMonth( m );
					fireChange();
				}
			}
		} );
	}

	protected void buildComboYear()
	{
		int nowYear = Calendar.getInstance( Configuration.LocalZone ).get( Calendar.YEAR );

		// Fourteen years ending with the current one: if the current year is Y, the list runs from
		// Y - 13 up to Y.
		int numit = 14;

		int bottomYear = nowYear - numit + 1;

		String[] years = new String[ numit ];

		for (int i = 0; i < years.length; i++) {
			years[ i ] = String.valueOf( bottomYear + i );
		}

		// The first entry, the oldest year, starts selected, and buildContent parses it as the
		// initial year.
		_comboYear = new JComboBox( years );
		_comboYear.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent ie )
			{
				if ( ie.getStateChange() == ItemEvent.SELECTED ) {
					int y = Integer.parseInt( ie.getItem().toString() );
					// February's length is recomputed for the new year before listeners are told.
					setYear( y );
					fireChange();
				}
			}
		} );
	}

	protected JPanel buildComboPanel( JComboBox comboBox, String comboLabel )
	{
		JLabel label = new JLabel( comboLabel, SwingConstants.CENTER );
		label.setFont( labelFont );
		comboBox.setFont( labelFont );

		JPanel panel = PanelFactory.newClearPanel();
		panel.add( label, BorderLayout.NORTH );
		panel.add( comboBox, BorderLayout.SOUTH );

		return panel;
	}

	/**
	 * Builds the items "1" through days, so index i holds day i + 1; refreshDays relies on this
	 * when it selects index day - 1.
	 */
	private ComboBoxModel createDayModel( int days )
	{
		String[] dates = new String[ days ];

		for (int i = 0; i < days; i++) {
			dates[ i ] = String.valueOf( i + 1 );
		}

		return new DefaultComboBoxModel( dates );
	}

	/**
	 * Swaps in a day model sized for the current month and keeps the chosen day, clamped to the
	 * last day: day 31 with month 2 in a leap year becomes 29, and the selected index is 28.
	 */
	private void refreshDays()
	{
		// The day is read from the old model before it is replaced, so the selection can carry
		// over.
		int day = Integer.parseInt( _comboDay.getSelectedItem().toString() );
		int maxday = ( daysInMonth )[ month - 1 ];
		_comboDay.setModel( createDayModel( maxday ) );
		if ( day > maxday ) day = maxday;
		_comboDay.setSelectedIndex( day - 1 );
	}

	private void setMonth( int month )
	{
		this.month = month;
		refreshDays();
	}

	private void setYear( int year )
	{
		this.year = year;
		if ( isLeapYear( year ) ) {
			daysInMonth[ 1 ] = 29; // modify February days
		} else {
			daysInMonth[ 1 ] = 28;
		}
		refreshDays();
	}

	private boolean isLeapYear( int year )
	{
		// GregorianCalendar decides leap years by calendar rules, so the zone passed here does not
		// change the answer.
		return ( (GregorianCalendar) GregorianCalendar.getInstance( Configuration.LocalZone ) ).isLeapYear( year );
	}

	/**
	 * set the date to the time in millis <br>
	 */
	public void setTime( long millisRep )
	{
		Calendar cal = Calendar.getInstance( Configuration.LocalZone );

		cal.setTime( new Date( millisRep ) );

		String iyear = String.valueOf( cal.get( Calendar.YEAR ) );
		// Calendar.MONTH counts from 0, so + 1 gives the same "1" to "12" strings the month combo
		// holds.
		String imonth = String.valueOf( cal.get( Calendar.MONTH ) + 1 );
		String iday = String.valueOf( cal.get( Calendar.DAY_OF_MONTH ) );

		// Used only in the warning message, in month/day/year order.
		String startDate = new StringBuffer()
			.append( imonth ).append( "/" )
			.append( iday ).append( "/" )
			.append( iyear )
			.toString();

		try {
			// Year goes first so February already has its leap length when the month listener
			// rebuilds the days. Day goes last so the rebuild cannot clamp it away. Each change
			// fires its own notification. A year that is not listed leaves the date unchanged.
			_comboYear.setSelectedItem( iyear );
			// setSelectedItem keeps the old selection when the item is missing, so comparing
			// afterwards detects an unlisted year; the exception skips the month and day steps and
			// goes to the warning.
			if ( ! iyear.equals( _comboYear.getSelectedItem() ) ) {
				throw new IllegalArgumentException( iyear );
			}
			_comboMonth.setSelectedItem( imonth );
			_comboDay.setSelectedItem( iday );
		} catch (Exception e) {
			LoggingManager.warn( DateChooserPanel.class, new StringBuffer().append( "Date (" ).append( startDate ).append( ") not available." ).toString() );
		}
	}

	/**
	 * yields 00:00 of the selected date in the local zone<br>
	 */
	public long getTime()
	{
		// The three selections are parsed back to numbers; refreshDays keeps the day within the
		// month, so cal.set does not roll into the next month.
		int selYear = Integer.parseInt( _comboYear.getSelectedItem().toString() );
		int selMonth = Integer.parseInt( _comboMonth.getSelectedItem().toString() );
		int selDay = Integer.parseInt( _comboDay.getSelectedItem().toString() );
		Calendar cal = Calendar.getInstance( Configuration.LocalZone );
		cal.set( Calendar.YEAR, selYear );
		cal.set( Calendar.MONTH, selMonth - 1 );
		cal.set( Calendar.DAY_OF_MONTH, selDay );
		// Zeroing the time fields makes repeated calls on the same selection return the same
		// value.
		cal.set( Calendar.HOUR_OF_DAY, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		Date date = cal.getTime();
		return date.getTime();
	}

	public void addChangeListener( ChangeListener l )
	{
		changeListeners.add( l );
	}

	private void fireChange()
	{
		// Each listener gets its own ChangeEvent with this panel as its source.
		Iterator it = changeListeners.iterator();
		while (it.hasNext()) {
			ChangeListener l = (ChangeListener) it.next();
			l.stateChanged( new ChangeEvent( this ) );
		}
	}
}
