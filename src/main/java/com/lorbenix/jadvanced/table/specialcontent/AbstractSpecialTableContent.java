/*
 * Base for special table cell values: it fixes horizontal alignment to centred and leaves
 * comparison, copy text and rendered text to subclasses, joining SpecialTableContent with the raw
 * Comparable so such cells can be sorted.
 */
package com.lorbenix.jadvanced.table.specialcontent;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public abstract class AbstractSpecialTableContent implements SpecialTableContent,Comparable
    {@Override
    public int getHorizontalAlignment()
        {return SwingConstants.CENTER;}

    // =====================================================================
    abstract public int compareTo(Object obj);

    // =====================================================================
    abstract public String asString(JTable table, int row, int column);

    // =====================================================================
    abstract public String render(JTable table, boolean isSelected,
            boolean hasFocus, int row, int column);}
