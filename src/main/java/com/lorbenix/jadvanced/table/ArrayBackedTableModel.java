/*
 * Table model that reads and writes a caller-supplied two-dimensional array directly, indexed
 * data[row][column]. Column names are optional.
 */
package com.lorbenix.jadvanced.table;

import javax.swing.table.AbstractTableModel;

/**
 * Implementation of TableModel based on an array of objects, ordered and numbered by
 * row and column.
 */
public class ArrayBackedTableModel extends AbstractTableModel {

    private Object[][] data;
    private String[] columnNames;

    public ArrayBackedTableModel(Object[][] data) {
        this(data, null);
    }

    public ArrayBackedTableModel(Object[][] data, String[] columnNames) {
        this.data = data;
        this.columnNames = columnNames;
    }

    public String getColumnName(int column) {
        // Without names, the superclass supplies spreadsheet-style letters (A, B, C...).
        if (columnNames != null)
            return columnNames[column];
        else
            return super.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        return data[row][column];
    }

    public void setValueAt(Object object, int row, int column) {
        // Writes into the stored array, then notifies listeners about that single cell only.
        data[row][column] = object;
        fireTableCellUpdated(row, column);
    }

    public int getRowCount() {
        return (data != null ? data.length : 0);
    }

    public int getColumnCount() {
        // Names, when given, fix the column count. Otherwise the first row's length is used: 3
        // rows of 4 give 4, and an empty array gives 0.
        if (columnNames != null)
            return columnNames.length;
        else
            return data != null && data.length > 0 ? data[0].length : 0;
    }

    public void assignArray(Object[][] newRows) {
        // The whole array is replaced, so listeners get a full data-changed event rather than
        // per-cell ones.
        data = newRows;
        fireTableDataChanged();
    }

}
