/*
 * Copies the whole table, not just the selection, to the clipboard as tab-separated text: a first
 * line of column names, then one line per row with every column's cell converted by
 * resolveTableCell.
 */
package com.lorbenix.jadvanced.table.event;

import javax.swing.JTable;

// ------------------------------------------------------------------------
@SuppressWarnings("serial")
public class CopyTableWithHeadersAction extends TableCopyToClipboardAction
    {public CopyTableWithHeadersAction(JTable table)
        {super("Copy Table with Header",table);}

    // .....................................................................
    @Override
    protected String buildClipboardText(JTable table)
        {StringBuffer buff = new StringBuffer();
        int numRows = table.getRowCount();
        int numCols = table.getColumnCount();
        for (int j = 0; j < numCols; j++) 
            {if (j != 0)
                buff.append("\t");
            buff.append(table.getColumnName(j));}
        // The header line is written even when the table has no rows, so an empty table still
        // yields its column names and one newline.
        buff.append(accessNewLine());
        for (int i = 0; i < numRows; i++) 
            {for (int j = 0; j < numCols; j++) 
               {if (j != 0)
                   buff.append("\t");
                buff.append(resolveTableCell(table.getValueAt(i,j),table,i,j));}
            buff.append(accessNewLine());}
        return buff.toString();}}
