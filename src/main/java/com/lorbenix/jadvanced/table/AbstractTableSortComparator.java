package com.lorbenix.jadvanced.table;

import com.lorbenix.common.util.ComparableByValue;

import java.util.Comparator;

/**
 * Base comparator for table sorting; subclasses resolve the value to compare
 * from each row item.
 */
public abstract class AbstractTableSortComparator implements Comparator {

    /**
     * A negative column means unsorted: every pair compares as 0, and a stable sort then keeps the
     * current order.
     */
    private int _currentlySortedColumn;
    private boolean _ascending;

    public AbstractTableSortComparator(boolean ascending, int
    currentlySortedColumn) {
        _ascending = ascending;
        _currentlySortedColumn = currentlySortedColumn;
    }

    /**
     * Checks run in this order: ComparableByValue, two Strings ignoring case, Comparables of one
     * kind, Boolean, then toString. Each result is negated for descending order.
     */
    public final int compare(Object objOne, Object objTwo) {
        if (this._currentlySortedColumn < 0)
            return 0;
        Object genericOne = resolveItem(objOne);
        Object genericTwo = resolveItem(objTwo);
        if (genericOne instanceof ComparableByValue
                && genericTwo instanceof ComparableByValue) {
            int comparisonResult = ((ComparableByValue) genericOne)
                    .compareByValue(genericTwo);
            return _ascending ? comparisonResult : -comparisonResult;
        } if (genericOne instanceof String && genericTwo instanceof String) {
            int comparisonResult = ((String) genericOne).compareToIgnoreCase(
                    (String) genericTwo);
            return _ascending ? comparisonResult : -comparisonResult;
        }
        if (genericOne instanceof Comparable && genericTwo instanceof Comparable
                && (genericOne.getClass().isInstance(genericTwo)
                    || genericTwo.getClass().isInstance(genericOne))) {
            int comparisonResult = ((Comparable) genericOne).compareTo(genericTwo);
            return _ascending ? comparisonResult : -comparisonResult;
        } else if (genericOne instanceof Boolean && genericTwo instanceof Boolean) {
            Boolean one = (Boolean) genericOne;
            Boolean two = (Boolean) genericTwo;
            if (one.booleanValue() == two.booleanValue())
                return 0;
            int comparisonResult = (one.booleanValue() ? 1 : -1);
            return _ascending ? comparisonResult : -comparisonResult;
        } else {
            // Remaining pairs compare by toString ignoring case, so both resolved values must be
            // non-null here.
            int comparisonResult = genericOne.toString().
                    compareToIgnoreCase(genericTwo.toString());
            return _ascending ? comparisonResult : -comparisonResult;
        }
    }

    /**
     * Maps a row item to the value compared for the current column.
     */
    protected abstract Object resolveItem(Object item);

    /**
     * The equals method in this comparator will just say everything is not
     * equal.
     */

    public boolean equals(Object obj) {
        return false;
    }

}
