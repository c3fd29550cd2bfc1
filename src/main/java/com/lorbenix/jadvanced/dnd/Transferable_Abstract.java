/*
 * Base Transferable that keeps a list of supported flavors in the order they were added and leaves
 * getTransferData to subclasses. getTransferDataFlavors returns that list as an array, and
 * isDataFlavorSupported searches it with DataFlavor.match, so a flavor added later counts for
 * later queries.
 */
package com.lorbenix.jadvanced.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Transferable_Abstract implements Transferable
{
	// define the list of Flavors you know about
	private List flavors = new ArrayList();

	public Transferable_Abstract()
	{
		super();
	}

	public Transferable_Abstract(DataFlavor firstFlavor)
	{
		this();
		addDataFlavor(firstFlavor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		// Passing a zero-length array makes toArray allocate one of the list's size, so each call
		// returns a new array.
		return (DataFlavor[]) flavors.toArray(new DataFlavor[0]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (Iterator i = flavors.iterator(); i.hasNext();)
		{
			DataFlavor tempFlavor = (DataFlavor) i.next();
			// match compares flavors by content rather than identity, so an equal flavor built
			// elsewhere is still found.
			if (tempFlavor.match(flavor))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This implmentation must be overriden.
	 */
	public abstract Object getTransferData(DataFlavor df) throws UnsupportedFlavorException,
			IOException;

	/**
	 * Duplicates are not filtered, so a flavor added twice appears twice in the array.
	 */
	public void addDataFlavor(DataFlavor flavor)
	{
		flavors.add(flavor);
	}
}
