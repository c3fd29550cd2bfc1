/*
 * A double table value shown as currency: rendering, copying and toString all give the same
 * DollarFormat text, unlike DoubleValue, whose copied text is the plain number.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import com.lorbenix.common.format.DollarFormat;

import javax.swing.JTable;

// ------------------------------------------------------------------------
public class DollarDouble extends DoubleValue
    {public DollarDouble(double d)
        {super(d);}

    // =====================================================================
    @Override
    public String render(JTable table, boolean isSelected, boolean hasFocus,
            int row, int column)
        {return formatValue();}

    // =====================================================================
    @Override
    public String asString(JTable table, int row, int column)
        {return formatValue();}

    // =====================================================================
    private String formatValue()
        {String label;
        // A null value shows as "?" and NaN as "NaN"; only other values reach the currency
        // formatter.
        if (_value == null)
            label = "?";
        else if (_value.isNaN())
            label = "NaN";
        else
            label = DollarFormat.formatAsCurrency(_value.doubleValue());
        return label;}
    
    // =====================================================================
    @Override
    public String toString()
        {return formatValue();}}
