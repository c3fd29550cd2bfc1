/*
 * Cell content that shows a one-based row number instead of stored data: view row 0 renders and
 * copies as "1".
 */
package com.lorbenix.jadvanced.table.specialcontent;

import javax.swing.JTable;

public class RowIdentifier extends AbstractSpecialTableContent
    {
    /**
     * The number comes from the row argument, so it follows display position rather than any
     * stored value; compareTo always returns 0, so sorting never ranks these cells.
     */
    @Override
    public String render(JTable table, boolean isSelected,
            boolean hasFocus, int row, int column)
        {return String.valueOf(row + 1);}
    
    // .....................................................................
    @Override
    public String asString(JTable table, int row, int column)
        {return Integer.toString(row + 1);}
    
    // .....................................................................
    @Override
    public int compareTo(Object obj)
        {return 0;}
    
    // .....................................................................
    @Override
    public String toString()
        {return "rowID";}}
