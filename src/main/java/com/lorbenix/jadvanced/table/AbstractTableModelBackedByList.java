package com.lorbenix.jadvanced.table;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.threading.SafeRunnable;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 <p>An abstract TableModel with a backing list for a data source.

 <p>It optimizes access and use of lists as a data source; with a list as the
 underlying data source, implementors need only override the one method responsible
 for resolving the value displayed in each row.

 <p>Note that the <code>isCellEditable()</code> and <code>setValueAt</code> is not provided
 with a valid implementation, please override this implementation in case needed.

 <p>The default behaviour of <code>isCellEditable()</code> is to return false.

 <p> For this model to function, the <code>fireTableDataChanged()</code> of
 <code>AbstractTableModel</code> is called whenever the backing list is swapped in.
 */

public abstract class AbstractTableModelBackedByList extends AbstractTableModel
        implements TableModelBackedByList {

    /**
     * Null until assignList runs; the row count is 0 until then.
     */
    private List list;

    /**
     Retrieves the object in the row specified, then delegates the
     task to resolve the value to display to the resolveValue method,
     which must be overridden by implementors.
     @see #resolveValue(Object, int)
     */
    public Object getValueAt(int row, int column) {
        // The row indexes the list directly, so the list must hold more than row items.
        return resolveValue(list.get(row), column);
    }

    /**
     Method for resolving the value of a single item in the list displayed
     in one column, represented by the object parameter.
     @param object The item to resolve for this table to display.
     @param column Column number of the item represented by the object.
     @return Resolved object to be displayed in the table column
     */
    public abstract Object resolveValue(Object object, int column);

    /**
     * Called on every column count and column name query, so it should return the same array
     * cheaply.
     */
    public abstract String[] declareColumns();

    /**
     Returns the list used for the data source.
     */
    public List accessList() {
        return list;
    }

    /**
     Assign the list to use for the data source. Using this method, make sure
     any further list operations performed using the list<ul>
     <li>Run on the event dispatch thread and</li>
     <li> are synchronized on the in-memory
     object representing the list (the same reference)
     </ul>
     */
    public void assignList(List list) {
        // The swap and the change event run in one runnable on the event dispatch thread, so the
        // table reads the new list only together with its change notice.
        SafeRunnable safeRunnable = new SafeRunnable("assignList()") {

            protected void safeRun() {
                AbstractTableModelBackedByList.this.list = list;
                fireTableDataChanged();
            }

        };
        // Runs directly when already on that thread, because invokeAndWait throws an Error if
        // called from it.
        if (SwingUtilities.isEventDispatchThread()) {
            safeRunnable.run();
        } else {
            try {
                // Blocks the caller until the swap is done, so the new list is in place when
                // assignList returns.
                SwingUtilities.invokeAndWait(safeRunnable);
            } catch (Exception ex) {
                // Failures are logged, not rethrown, so the caller is not told whether the swap
                // happened.
                LoggingManager.severe(AbstractTableModelBackedByList.class,
                        "Unexpected error in logic", ex);
            }
        }
    }

    /**
     Returns the object represented at the row specified by the zero-based row parameter.
     @param zeroBasedRow The row to return.
     @return The object stored in the row specified by row zeroBasedRow
     */
    public Object accessRow(int zeroBasedRow) {
        // Same indexing rule as getValueAt: zeroBasedRow must be below the list size.
        return list.get(zeroBasedRow);
    }

    public int getRowCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    public int getColumnCount() {
        return declareColumns().length;
    }

    public String getColumnName(int column) {
        return declareColumns()[column];
    }

}
