/*
 * Header mouse-motion listener that shows a tooltip per column. tips maps TableColumn objects to
 * text, and mouseMoved changes the header's tooltip only when the pointer enters a different
 * column. addToolTips attaches one instance to a table and seeds each tip with that column's
 * header value.
 */
package com.lorbenix.jadvanced.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnHeaderToolTips extends MouseMotionAdapter {

    TableColumn curCol;
    Map tips = new HashMap();

    public void setToolTip(TableColumn column, String tooltip) {
        // A null tooltip removes the column's entry, so no tip shows for that column.
        if (tooltip == null) {
            tips.remove(column);
        } else {
            tips.put(column, tooltip);
        }
    }

    public void mouseMoved(MouseEvent evt) {
        TableColumn col = null;
        JTableHeader header = (JTableHeader) evt.getSource();
        JTable table = header.getTable();
        TableColumnModel colModel = table.getColumnModel();
        // This is -1 past the last column. col then stays null, tips.get returns null, and the
        // tooltip is cleared.
        int vColIndex = colModel.getColumnIndexAtX(evt.getX());

        if (vColIndex >= 0)
            col = colModel.getColumn(vColIndex);

        // The text is reset only on a column change, not on every move within one column.
        if (col != curCol) {
            header.setToolTipText((String) tips.get(col));
            curCol = col;
        }
    }

    static public void addToolTips(JTable table) {
        JTableHeader header = table.getTableHeader();
        ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // Header values are cast to String, so a non-String header value throws
            // ClassCastException.
            tips.setToolTip(column, (String) column.getHeaderValue());
        }
        header.addMouseMotionListener(tips);
    }

}
