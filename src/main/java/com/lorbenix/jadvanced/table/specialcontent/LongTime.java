/*
 * A point in time held as a Date and shown in the fixed pattern DEFAULT_DATE_FORMAT; rendering,
 * copying and toString all give the same text, and instances sort chronologically. All instances
 * share one static formatter set to the zone in Configuration.LocalZone. formatValue reaches that
 * formatter only through accessSimpleDateFormat, so a subclass can supply another one.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import com.lorbenix.common.Configuration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

// ------------------------------------------------------------------------
public class LongTime extends AbstractSpecialTableContent
    {
    // .....................................................................
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    
    private Date date;
    
    /**
     * Shared across instances and threads; SimpleDateFormat is not thread-safe, so every use here
     * locks on it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
    static
        {dateFormat.setTimeZone(Configuration.LocalZone);}
    
    // =====================================================================
    public LongTime(long time)
    throws IllegalArgumentException
        {date = new Date(time);}
    
    // =====================================================================
    public long accessTime()
        {return date.getTime();}

    // =====================================================================
    protected SimpleDateFormat accessSimpleDateFormat()
        {return dateFormat;}

    // =====================================================================
    public int compareTo(Object obj)
        {LongTime other = (LongTime)obj;
        // The argument must be a LongTime or the cast throws ClassCastException; Date.compareTo
        // compares the millisecond values.
        return date.compareTo(other.date);}

    // =====================================================================
    @Override
    public String render(JTable table, boolean isSelected,
            boolean hasFocus, int row, int column)
        {return formatValue();}

    // =====================================================================
    @Override
    public String asString(JTable table, int row, int column)
        {return formatValue();}

    // =====================================================================
    private String formatValue()
        {DateFormat dateFormat = accessSimpleDateFormat();
        // Locks whichever formatter accessSimpleDateFormat returns, so a subclass that returns a
        // shared instance gets the same guard.
        synchronized (dateFormat)
            {return dateFormat.format(date);}}
    
    // =====================================================================
    @Override
    public String toString()
        {return formatValue();}}
