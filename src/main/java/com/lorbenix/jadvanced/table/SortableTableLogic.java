package com.lorbenix.jadvanced.table;

import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p>This class provides sortable functionality, allowing any table
 * model, regardless of the implementation, to be sorted as a JTable.
 *
 * <p>Sorting is triggered by adding a listener to the JTableHeader,
 * which is <code>JTable.getTableHeader()</code>.
 *
 * <p>If you change your table layout while the JtableHeader is visible, it
 * must repainted by calling<br>
 * <code>JTable.getTableHeader().repaint()</code>
 *
 * <p>This class supports sorting by Boolean objects, making them
 * appear before or after Strings by the toString() method of Boolean.
 *
 */
public class SortableTableLogic {

    private JTable table;
    /**
     * Null while there are no listeners. It is created on the first add and dropped when the last
     * listener is removed.
     */
    private List listeners;
    private Icon arrowUp;
    private Icon arrowDown;

    /**
     * Field indicating direction of sorting, if ascending is true; ascending, else
     * descending.
     */
    protected boolean _ascending = true;
    /**
     * Field indicating the current column which is sorted.
     */
    protected int _currentlySortedColumn = -1;

    /**
     * Row to start sorting rows at. If this is 2, then only
     * the rows below 3 will be sorted, and row 1 and 2 will
     * appear at the top of the table displayed. Default 0, so
     * starts sorting at row 1.
     */
    private int startSortingAtRow = 0;

    /**
     * Default arrow icons are 9 by 9 pixels.
     */
    private static final Dimension ARROW_SIZE = new Dimension(9, 9);

    /**
     * Creates a sortable table logic object with default triangle arrows.
     * @param table The table to provide sorting functionality for.
     */
    public SortableTableLogic(JTable table) {
        this(table, IconFactory.newTriangleIcon_N(ARROW_SIZE, Color.black),
                IconFactory.newTriangleIcon_S(ARROW_SIZE, Color.black));
    }

    public SortableTableLogic(JTable table, int startSortingAtRow) {
        this(table, IconFactory.newTriangleIcon_N(ARROW_SIZE, Color.black),
                IconFactory.newTriangleIcon_S(ARROW_SIZE, Color.black),
                startSortingAtRow);
    }

    public SortableTableLogic(JTable table, Icon arrowUp, Icon arrowDown) {
        this(table, arrowUp, arrowDown, 0);
    }

    /**
     * Creates a sortable table logic object with the arrows specified
     * in the method call.
     * @param table The table to provide sorting functionality for.
     * @param arrowUp Icon used when a column has been sorted ascending.
     * @param arrowDown Icon used when the column has been sorted descending.
     * @param startSortingAtRow Sort after this row, so if set to 1 will not
     * sort the first row, but immediately begin sorting at row 2.
     */
    public SortableTableLogic(JTable table, Icon arrowUp, Icon arrowDown,
            int startSortingAtRow) {
        // The listener and renderer read table and the arrows only when clicks or paints arrive,
        // which is after the fields below are set.
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(buildHeaderListener());
        header.setDefaultRenderer(buildHeaderRenderer());

        this.table = table;
        this.arrowUp = arrowUp;
        this.arrowDown = arrowDown;
        // Goes through the setter so a negative start row is rejected.
        setStartSortingAtRow(startSortingAtRow);
    }

    public void setArrowUp(Icon icon) {
        this.arrowUp = icon;
    }

    public void getArrowDown(Icon icon) {
        this.arrowDown = icon;
    }

    /**
     * Builds the listener for the header of the table. This means that
     * whenever the user clicks on the column headers, sorting is triggered.
     * This is called from the constructor.
     * Override to include your own functionality, just make sure you don't
     * intercept events, or else the logic will not function.
     * @return MouseListener Use this listener for sorting functionality.
     */
    protected MouseListener buildHeaderListener() {
        return new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TableColumnModel columnModel = table.getColumnModel();
                // The view index is converted to the model index, so sorting stays right after
                // columns are dragged. A click beyond the columns yields -1 and is ignored.
                int tableColumn = columnModel.getColumnIndexAtX(evt.getX());
                int modelColumn = table.convertColumnIndexToModel(tableColumn);
                if (modelColumn != -1) {
                    sortByColumn(modelColumn);
                }
            }
        };
    }

    /**
     * Set what row to start sorting at. By default this is
     * set to 0, so that the first row in the table (row 0)
     * is part of the sorted rows.
     * <p>Some implementations might want to leave out one or
     * more rows in the top of the table, which do not lie under
     * the header and do not move when the user clicks one of the
     * buttons at the header. To emulate this behaviour, set
     * this to n, where rows n previous to this row will be
     * removed before sorting is applied.
     */
    public void setStartSortingAtRow(int startSortingAtRow) {
        if (startSortingAtRow < 0)
            throw new IllegalArgumentException(
                    "rowStartSorting cannot be < 0 " + startSortingAtRow);
        this.startSortingAtRow = startSortingAtRow;
    }

    public int getStartSortingAtRow() {
        return startSortingAtRow;
    }

    /**
     * Sorts the table by a given column. Whenever this method is called, the direction is
     * swapped if the previous column was equal to this. This method can mimic the effect of
     * the user clicking on the column in the header.
     * @see SortableTableLogic#sortByColumn(int, boolean)
     */
    public void sortByColumn(int column) {
        boolean ascending = true;
        // Clicking the sorted column again flips direction; any other column starts ascending.
        if (_currentlySortedColumn == column) {
            ascending = !_ascending;
        }
        sortByColumn(column, ascending);
    }

    /**
     * Sorts the table by a given column.
     * @param column Column to sort by.
     * @param ascending Flag indicating the direction of order - ascending when true.
     */
    public void sortByColumn(int column, boolean ascending) {
        // State is set before sort(), because the comparators copy column and direction when they
        // are built.
        this._ascending = ascending;
        this._currentlySortedColumn = column;
        sort();
        // The rows may have moved, and the header arrow must show the new column and direction.
        table.repaint();
        table.getTableHeader().repaint();
    }

    /**
     * Implements sorting by getColumnValues for each row in the table. It searches
     * for each row in the table, retrieving each field to along the way, allocating
     * one array per row to store the values.
     * It then sorts this array using the internal Sorting class, TableSortComparator.
     * @see TableSortComparator_BackedByArray
     * @see ComparableByValue
     */
    public void sort() {
        TableModel model = table.getModel();
        int colCount = model.getColumnCount();
        int rowCount = model.getRowCount();
        // At least two sortable rows are needed. With startSortingAtRow 2, a 3-row table returns
        // unchanged.
        if (rowCount <= startSortingAtRow + 1)
            return;
        // List-backed models sort their list in place; other models are sorted through copies.
        if (model instanceof TableModelBackedByList) {
            sortBackedByList((TableModelBackedByList) model);
        } else {
            // Copy values at these indexes.
            List dataList = new ArrayList(rowCount - startSortingAtRow);
            for (int i = startSortingAtRow; i < rowCount; i++) {
                // Each row is copied into one array so its cells move together.
                Object[] o = new Object[colCount];
                for (int j = 0; j < colCount; j++) {
                    o[j] = model.getValueAt(i, j);
                }
                dataList.add(o);
            }

            // Sort the list.
            Comparator comparator = new TableSortComparator_BackedByArray();
            // Collections.sort is stable, so equal rows keep their relative order.
            Collections.sort(dataList, comparator);

            // Copy back.
            notifyListenersLogicStarted();
            // Table row i receives sorted element i - startSortingAtRow. Each setValueAt may fire
            // its own cell update.
            for (int i = startSortingAtRow; i < rowCount; i++) {
                Object[] o = (Object[]) dataList.get(i - startSortingAtRow);
                for (int j = 0; j < colCount; j++) {
                    model.setValueAt(o[j], i, j);
                }
            }
            notifyListenersLogicFinished();
        }
    }

    /**
     * Sort rows in a tablemodel backed by a list. For performance optimization, override this method.
     * If you replace the list after this method has been invoked, <b>undetermined behaviour</b>
     * can and will occur, as the original list after the first call is transformed.
     * Also note that when sorting is finished, a datachanged even is not issues,
     * so if you're using this method manually, remember to repaint your table.
     * @param list The table model whose (filtered) list is sorted in place.
     */
    protected void sortBackedByList(TableModelBackedByList list) {
        notifyListenersLogicStarted();
        List rows;
        // A filtered model's visible list is sorted instead of its full list.
        if (list instanceof TableModelBackedByFilteredList)
            rows = ((TableModelBackedByFilteredList) list).accessFilteredList();
        else
            rows = list.accessList();
        rows.size();
        ArrayList topElements = null;
        // Fixed top rows are taken off the front, the rest are sorted, then the top rows go back
        // in their original order. The list must be modifiable and hold at least startSortingAtRow
        // items.
        if (startSortingAtRow > 0) {
            topElements = new ArrayList();
            for (int i = 0; i < startSortingAtRow; i++) {
                topElements.add(rows.remove(0));
            }
        }
        // No table change event is fired here; callers must repaint, as sortByColumn does.
        Collections.sort(rows, buildBackedByListComparator(list));
        if (topElements != null)
            rows.addAll(0, topElements);
        notifyListenersLogicFinished();
    }

    /**
     * Builds the comparator used internally by Collections.sort() to sort
     * each row when sorted.
     * Override this method to provide more performant operations - such as
     * linking in an interface FixedValueDataSource; then the list object
     * passed into this method along with the parameter column, could tell
     * the comparator the underlying data type, potentially making the comparision
     * much easier.
     * This method will probably never be invoked with the TableModelBackedByList
     * parameter being null.
     */
    protected Comparator buildBackedByListComparator(TableModelBackedByList list) {
        // The comparator captures the current column and direction when it is created.
        return new TableSortComparator_BackedByRow(list);
    }

    /**
     * Builds the renderer used in the table header - probably
     * the most potentially useful method to override. This method provides
     * the sorting arrows drawn at the top of the table.
     */
    protected TableCellRenderer buildHeaderRenderer() {
        return new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                // Header values must be Strings or null; the text sits before the arrow icon.
                JLabel renderer = new JLabel((String) value, null, JLabel.CENTER);
                renderer.setHorizontalTextPosition(SwingConstants.LEADING);
                renderer.setFont(table.getTableHeader().getFont());
                renderer.setForeground(table.getTableHeader().getForeground());
                // One-pixel white lines at left and right separate the headers.
                renderer.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.white));
                // Model indexes are compared so the arrow stays with its column after reordering.
                if (_currentlySortedColumn == table.convertColumnIndexToModel(column)) {
                    if (_ascending)
                        renderer.setIcon(arrowUp);
                    else
                        renderer.setIcon(arrowDown);
                }
                return renderer;
            }
        };
    }

    public void addLogicListener(SortableTableLogicListener listener) {
        if (listeners == null)
            listeners = new ArrayList(1);
        listeners.add(listener);
    }

    public void removeLogicListener(SortableTableLogicListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty())
                listeners = null;
        }
    }

    /**
     * Listeners must not add or remove listeners while being notified, or the ArrayList iterator
     * throws ConcurrentModificationException.
     */
    protected void notifyListenersLogicStarted() {

        if (listeners != null) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                ((SortableTableLogicListener) iterator.next()).sortingStarted();

            }
        }
    }

    protected void notifyListenersLogicFinished() {
        if (listeners != null) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                ((SortableTableLogicListener) iterator.next()).sortingFinished();

            }
        }
    }

    /**
     * A table comparator for rows copied into object arrays, comparing the
     * values in the currently sorted column.
     */
    private class TableSortComparator_BackedByArray extends AbstractTableSortComparator {

        private TableSortComparator_BackedByArray() {
            // Column and direction are read once here, so later changes do not affect a sort in
            // progress.
            super(_ascending,
                    _currentlySortedColumn);
        }

        protected final Object resolveItem(Object item) {
            // Rows were copied by model column, so the model column indexes the array.
            return ((Object[]) item)[_currentlySortedColumn];
        }

    }


    /**
     * The table comparator with optimized performance for backed by list tables.
     */
    private class TableSortComparator_BackedByRow extends AbstractTableSortComparator {

        private TableModelBackedByList list;

        private TableSortComparator_BackedByRow(TableModelBackedByList list) {
            super(_ascending, _currentlySortedColumn);
            this.list = list;
        }

        protected final Object resolveItem(Object item) {
            // Values come from the model's resolveValue, so no row arrays are built.
            return list.resolveValue(item, _currentlySortedColumn);
        }

    }

}
