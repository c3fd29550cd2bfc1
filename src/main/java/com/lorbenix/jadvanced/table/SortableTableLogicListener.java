package com.lorbenix.jadvanced.table;

public interface SortableTableLogicListener {
    /**
     * After having added this listener to the table logic,
     * it will be notified when a sort has begun.
     * @see SortableTableLogic#addLogicListener(SortableTableLogicListener)
     */
    public void sortingStarted();
    /**
     * Called after the rows have been reordered.
     */
    public void sortingFinished();
}
