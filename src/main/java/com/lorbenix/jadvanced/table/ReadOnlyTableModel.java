package com.lorbenix.jadvanced.table;

import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

/**
 * A simple implementation of DefaultTableModel which does not <br>
 * allow for modification of values in the tables, except in exposed rows. This class doesn't<br>
 * implement optimized methods of viewing, sorting, locking or<br>
 * editing the data model presented in the table.<br>
 */
public class ReadOnlyTableModel extends DefaultTableModel {
    /**
     * Null until the first row is exposed; after that, only the listed row numbers are editable.
     */
    private HashSet exposedRows = null;

    public ReadOnlyTableModel(String[] columnNames, int numberOfRows) {
        // Starts empty, then grows; a count of zero or less leaves the table without rows.
        super(columnNames, 0);
        if (numberOfRows > 0)
            super.setRowCount(numberOfRows);
    }

    public ReadOnlyTableModel(int numberOfRows, int numberOfColumns) {
        super(0, 0);
        if ( numberOfRows > 0 )
            super.setRowCount( numberOfRows );
        if ( numberOfColumns > 0 )
            super.setColumnCount( numberOfColumns );
    }

    public void exposeRow(int rowNumber) {
        if (exposedRows == null)
            exposedRows = new HashSet();
        // Row numbers are stored as given and are not shifted when rows are inserted or removed.
        exposedRows.add(new Integer(rowNumber));
    }

    /**
     * Editability depends only on the row; the column is ignored.
     */
    public boolean isCellEditable(int row, int col) {
        if (exposedRows == null)
            return false;
        return (exposedRows.contains(new Integer(row)));
    }


}
