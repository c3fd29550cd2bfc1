/*
 * Table mouse-motion listener that sets the table's tooltip to the hovered cell's text. The tip is
 * recomputed only when the pointer moves onto a different cell.
 */
package com.lorbenix.jadvanced.table;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

public class TableCellToolTips extends MouseMotionAdapter {

    private JTable table;
    private int lastRow;
    private int lastColumn;

    public TableCellToolTips(JTable table) {
        this.table = table;
        // Starting at -1,-1 makes the first hover over any cell produce a tip.
        this.reset();
    }

    public JTable accessTable() {
        return table;
    }

    public final void mouseMoved(MouseEvent e) {
        Point p = new Point(e.getX(), e.getY());

        int hitRow = table.rowAtPoint(p);
        int hitCol = table.columnAtPoint(p);

        if (hitRow != lastRow || hitCol != lastColumn) {
            // Outside any cell, rowAtPoint or columnAtPoint returns -1, which clears the tip.
            if (hitRow == -1 || hitCol == -1) {
                table.setToolTipText(null);
            } else {
                String tip = generateTooltip(hitRow, hitCol);
                table.setToolTipText(tip);
            }
            lastRow = hitRow;
            lastColumn = hitCol;
        }
    }

    protected String generateTooltip(int row, int col) {
        // Row and column are view indexes, passed straight to JTable.getValueAt. A null value
        // yields no tooltip.
        Object value = table.getValueAt(row, col);
        if (value == null)
            return null;
        else
            return value.toString();
    }

    /**
     * Call after the data changes so the next move over the same cell regenerates its tip.
     */
    public final void reset() {
        lastRow = -1;
        lastColumn = -1;
    }

}
