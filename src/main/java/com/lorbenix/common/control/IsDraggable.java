package com.lorbenix.common.control;

import java.awt.datatransfer.Transferable;

/**
 * IsDraggable goes with implementing a drag and drop source and its sole method returns
 * the Transferable and is called to obtain it.
 */
public interface IsDraggable {

	/**
	 * Called to obtain the data carried by a drag from this source.
	 */
	public Transferable getTransferable();
	
}
