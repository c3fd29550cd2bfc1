package com.lorbenix.common.control;

/**
 * TableItem is an interface which models an object which is to be used in the
 * TableModel of a JTable, and defined usually from an Abstract Adapter pattern.
 * An object with the explicit need to implement its own way of displaying what
 * it needs to would implement this interface.
 */
public interface TableItem {

	public String[] declareColumns();

	/**
	 * Returns the value for column i, indexed as in declareColumns.
	 */
	public Object accessColumn(int i);

}
