package com.lorbenix.jadvanced.dnd;

import com.lorbenix.common.logging.LoggingManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Drop target that accepts a drag only when it offers at least one registered flavor. The listener
 * methods are final; subclasses hook in through dragEntered, dragOvered, dragExited, dragDropped
 * and dropLogic.
 */
public abstract class DnDDropAdapter implements DropTargetListener
{
	/**
	 * 3 combines copy (1) and move (2).
	 */
	private int dropActions = 3;
	private ArrayList flavorsAllowed = new ArrayList();

	public final void addFlavorAllowed(DataFlavor flavor)
	{
		flavorsAllowed.add(flavor);
	}

	/**
	 * Read-only view; flavors can only be added through addFlavorAllowed.
	 */
	public final List getFlavorsAllowed()
	{
		return Collections.unmodifiableList(flavorsAllowed);
	}

	/**
	 * True when t supports any allowed flavor; with no flavors registered this is always false.
	 */
	public boolean isTransferableAllowed(Transferable t)
	{
		Iterator i = flavorsAllowed.iterator();
		while (i.hasNext())
		{
			if (t.isDataFlavorSupported((DataFlavor) i.next()))
				return true;
		}
		return false;
	}

	/**
	 * The subclass check runs only after a flavor matches, so isDragOk_Extended never sees a drag
	 * without an allowed flavor.
	 */
	private boolean isDragAllowed(DropTargetDragEvent event)
	{
		Iterator i = flavorsAllowed.iterator();
		while (i.hasNext())
		{
			if (event.isDataFlavorSupported((DataFlavor) i.next()))
			{
				return isDragOk_Extended(event);
			}
		}
		return false;
	}

	protected boolean isDragOk_Extended(DropTargetDragEvent event)
	{
		return true;
	}

	// implementing the DropTargetListener Interface:

	public final void dragEnter(DropTargetDragEvent event)
	{
		if (isDragAllowed(event))
		{
			event.acceptDrag(dropActions);
			dragEntered(event, true);
		} else
		{
			event.rejectDrag();
			dragEntered(event, false);
		}
	}

	protected void dragEntered(DropTargetDragEvent event, boolean ok)
	{
	}

	public final void dragOver(DropTargetDragEvent event)
	{
		if (isDragAllowed(event))
		{
			event.acceptDrag(dropActions);
			dragOvered(event, true);
		} else
		{
			event.rejectDrag();
			dragOvered(event, false);
		}
	}

	protected void dragOvered(DropTargetDragEvent event, boolean ok)
	{
	}

	public final void dragExit(DropTargetEvent event)
	{
		dragExited(event);
	}

	protected void dragExited(DropTargetEvent event)
	{
	}

	/**
	 * Unlike enter and over, no subclass hook is called here.
	 */
	public final void dropActionChanged(DropTargetDragEvent event)
	{
		if (isDragAllowed(event))
			event.acceptDrag(dropActions);
		else
			event.rejectDrag();
	}

	public final void drop(DropTargetDropEvent event)
	{

		try
		{
			Transferable transferable = event.getTransferable();
			// The drop is accepted first, so dropLogic can read data from another application.
			// Success and the dragDropped hook follow only when dropLogic returns true. AWT sends
			// no drag exit after a drop, so a refused or failed drop runs the dragExited hook
			// instead.
			event.acceptDrop(dropActions);
			if (dropLogic(event, transferable))
			{
				event.dropComplete(true);
				dragDropped(event);
			} else
			{
				event.dropComplete(false);
				dragExited(event);
			}
		} catch (Exception e)
		{
			// Any exception from dropLogic is logged and the drop is completed as failed rather
			// than passed on to AWT.
			LoggingManager.severe(
					DnDDragAdapter.class, "Uncaught exception in dropLogic()!", e);
			event.dropComplete(false);
			dragExited(event);
		}
	}

	/**
	 * Actual dropping happens - and is defined - here
	 * 
	 * @param event
	 *          the drop event
	 * @param transferable
	 *          the transferable being dropped
	 * @return whether the drop is accepted
	 */
	protected abstract boolean dropLogic(DropTargetDropEvent event, Transferable transferable);

	protected void dragDropped(DropTargetDropEvent event)
	{
	}
}
