/*
 * Empty listener implementation; subclasses override only the sorting callbacks they need.
 */
package com.lorbenix.jadvanced.table;

public class SortableTableLogicAdapter implements SortableTableLogicListener {

    public void sortingStarted() {
    }

    public void sortingFinished() {
    }

}
