package com.lorbenix.jadvanced.table;

import java.util.List;

/**
 * For list-backed models whose visible rows differ from the full list; SortableTableLogic then
 * sorts the visible list.
 */
public interface TableModelBackedByFilteredList {
    /**
     * An implementation of this interface returns the list representing
     * the model of rows as seen when sorting/filtering is applied, when such logic
     * is used in the table.
     * <p>Calling this function normally will return the same list as calling
     * <code>TableModelBackedByList.accessList()</code>, only the returned list
     * will be a modified version of this list, with certain elements intact in
     * the list representing the original set of rows.
     * @see TableModelBackedByList#accessList()
     */
    List accessFilteredList();
}
