/*
 * Wraps a double as sortable table content. Display text from render and toString comes from
 * FloatFormat, while copied text from asString is the full String.valueOf form, so a copy can
 * carry more digits than the cell shows.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import com.lorbenix.common.format.FloatFormat;

import javax.swing.JTable;

// ------------------------------------------------------------------------
public class DoubleValue extends AbstractSpecialTableContent
    {
    /**
     * Protected so subclasses can format it; a null here shows as "?".
     */
    protected Double _value;

    // =====================================================================
    public DoubleValue(double d)
        {_value = new Double(d);}

    // =====================================================================
    public Double accessDouble()
        {return _value;}

    // =====================================================================
    public String render(JTable table, boolean isSelected, boolean hasFocus,
            int row, int column)
        {return formatValue();}

    // =====================================================================
    public String asString(JTable table, int row, int column)
        {String label;
        // For 0.1 this yields "0.1" and for 1e7 it yields "1.0E7", the default Java form.
        if (_value == null)
            label = "?";
        else if (_value.isNaN())
            label = "NaN";
        else
            label = String.valueOf(_value.doubleValue());
        return label;}

    // =====================================================================
    private String formatValue()
        {String label;
        if (_value == null)
            label = "?";
        else if (_value.isNaN())
            label = "NaN";
        else
            label = FloatFormat.format(_value.doubleValue());
        return label;}

    // =====================================================================
    public int compareTo(Object obj)
        {DoubleValue other = (DoubleValue)obj;
        // The argument must be a DoubleValue or the cast throws ClassCastException;
        // Double.compareTo orders NaN after every number and -0.0 before 0.0.
        return _value.compareTo(other._value);}

    // =====================================================================
    @Override
    public String toString()
        {return formatValue();}}
