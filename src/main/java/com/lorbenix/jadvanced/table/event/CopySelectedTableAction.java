/*
 * Copies the table's current selection to the clipboard as tab-separated text. Each selected row
 * becomes one line holding the cells of the selected columns in selection order, each converted by
 * resolveTableCell and ended by accessNewLine.
 */
package com.lorbenix.jadvanced.table.event;

import javax.swing.JTable;

// ------------------------------------------------------------------------
@SuppressWarnings("serial")
public class CopySelectedTableAction extends TableCopyToClipboardAction
    {public CopySelectedTableAction(JTable table)
        {super("Copy",table);}

    // .....................................................................
    @Override
    protected String buildClipboardText(JTable table) 
        {StringBuffer buff = new StringBuffer();
        int numCols = table.getSelectedColumnCount();
        int numRows = table.getSelectedRowCount();
        int[] rowsSelected = table.getSelectedRows();
        int[] colsSelected = table.getSelectedColumns();
        // With rows {1,3} and columns {0,2} selected, the text is cell(1,0) TAB cell(1,2) newline
        // cell(3,0) TAB cell(3,2) newline; an empty selection gives an empty string.
        for (int i = 0; i < numRows; i++) 
            {for (int j = 0; j < numCols; j++) 
                {if (j != 0)
                    buff.append("\t");
                int y = rowsSelected[i];
                int x = colsSelected[j];
                buff.append(resolveTableCell(table.getValueAt(y,x),table,y,x));}
            buff.append(accessNewLine());}
        return buff.toString();}}
