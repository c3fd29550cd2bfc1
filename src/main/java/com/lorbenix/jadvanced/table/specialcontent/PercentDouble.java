/*
 * A double shown as a percentage with exactly two decimals, giving the same text for rendering,
 * copying and toString; 0.1234 becomes "12.34%" in an English locale.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import java.text.NumberFormat;

import javax.swing.JTable;

// ------------------------------------------------------------------------
public class PercentDouble extends DoubleValue
    {
    /**
     * One formatter serves every instance; it is built for the default locale when the class
     * loads.
     */
    protected static NumberFormat _percentFormat = NumberFormat.getPercentInstance();
    
    static
        {_percentFormat.setMinimumFractionDigits(2);
        _percentFormat.setMaximumFractionDigits(2);}

    // =====================================================================
    public PercentDouble(double d)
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
        {String result;
        // NumberFormat is not thread-safe, so formatting runs under the formatter's lock. A null
        // value gives an empty string here, not the "?" that DoubleValue uses.
        synchronized (_percentFormat)
            {if (_value == null)
                result = "";
            else if (_value.isNaN())
                result = "NaN";
            else
                result = _percentFormat.format(_value.doubleValue());}
        return result;}
    
    // =====================================================================
    @Override
    public String toString()
        {return formatValue();}}
