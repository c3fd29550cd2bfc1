package com.lorbenix.jadvanced.table;

import java.util.List;

/**
 An interface for table models which takes advantage of situations
 where you have the opportunity to store your data in a list object,
 then to delegate the task of resolving the data of a given column to a
 resolveValue method. With this method, testing, validation etc. are made easier.

 <p> With a list as the underlying data source, implementors need only override
 the one method responsible for resolving the value displayed in each row.

 <p> It's a similar relationship between the extending class and this interface as between the
 classes <code> DefaultTableModel extends AbstractTableModel</code>.

 <p> This interface doesn't extend AbstractTableModel, nor should your decorator class.

 <p>Extend the AbstractTableModelBackedByList abstract class
 for most purposes.

 <p>If you specify components to handle editing of cells in an underlying
 implementation of this class, that will likely fail.
 */
public interface TableModelBackedByList {

    /**
     Method for resolving the value of a single item in the list displayed
     in one cell, represented by the object parameter.
     @param object The item to resolve for this table to display.
     @param column Column number of the item represented by the object.
     @return Resolved object to be displayed in the table column
     */
    public Object resolveValue(Object object, int column);
    /**
     * SortableTableLogic sorts this list in place, so it must be modifiable.
     */
    public List accessList();
    /**
     * Replaces the row source; implementations should notify the table that all rows changed.
     */
    public void assignList(List l);

}
