package com.lorbenix.jadvanced.table.specialcontent;

import javax.swing.JTable;

// ------------------------------------------------------------------------
/**
 * SpecialTableContent This is a simple interface that provides even more
 * flexibility than the TableCellRenderer. It is intended to be used to:
 * 
 * a) perform a custom render,
 * 
 * b) perform a custom 'to string' conversion for the purpose of data
 * transport to an external client
 * 
 * c) perform easy type detection via the instanceOf operator
 * 
 * d) perform a compare operation between two items of the same instance type
 */
public interface SpecialTableContent
    {public int getHorizontalAlignment();

    // =====================================================================
    abstract public String render(JTable table, boolean isSelected,
            boolean hasFocus, int row, int column);

    // =====================================================================
    abstract public String asString(JTable table, int row, int column);}
