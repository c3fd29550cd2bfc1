/*
 * A DoubleValue standing for a missing number: every text form, whether rendered, copied or from
 * toString, is "N/A", and its own compareTo handles sorting.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import javax.swing.JTable;

/**
 * DoubleValue.compareTo also ranks NaN above any number, so an ordinary value compared against
 * this class gets an ordering that agrees from either side.
 */
public class DoubleValueNotAvailable extends DoubleValue
    {static String NOT_AVAILABLE = "N/A";

    /**
     * Holds NaN so that accessDouble still returns a Double. compareTo puts it after every other
     * value and level with another instance.
     */
    public DoubleValueNotAvailable()
        {super(Double.NaN);}

    // =====================================================================
    @Override
    public String render(JTable table, boolean isSelected,
            boolean hasFocus, int row, int column)
        {return NOT_AVAILABLE;}

    // =====================================================================
    @Override
    public String asString(JTable table, int row, int column)
        {return NOT_AVAILABLE;}

    // =====================================================================
    @Override
    public int compareTo(Object obj)
        {return obj instanceof DoubleValueNotAvailable ? 0 : 1;}

    // =====================================================================
    @Override
    public String toString()
        {return NOT_AVAILABLE;}}
