/*
 * Starts a drag when a gesture is recognised and switches between move cursors while the drag
 * runs; subclasses supply the data through getTransferable. The drag origin is kept in
 * _activePoint, and the adapter registers itself as the drag source listener, so later enter and
 * exit events come back here.
 */
package com.lorbenix.jadvanced.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public abstract class DnDDragAdapter implements DragGestureListener, DragSourceListener
{
	private int dropActions;
	protected Point _activePoint;

	@Override
	public void dragGestureRecognized(DragGestureEvent event)
	{
		_activePoint = event.getDragOrigin();
		Transferable t = getTransferable();
		// A null transferable means nothing is dragged, so the gesture is ignored.
		if (t != null)
			event.startDrag(DragSource.DefaultCopyNoDrop, t, this);
	}

	protected abstract Transferable getTransferable();

	@Override
	public void dragDropEnd(DragSourceDropEvent event)
	{
	}

	@Override
	public void dragEnter(DragSourceDragEvent event)
	{
		_activePoint = event.getLocation();

		DragSourceContext context = event.getDragSourceContext();
		int dropAction = event.getDropAction();

		// A drop action of zero is DnDConstants.ACTION_NONE, so the target accepts nothing and the
		// no-drop cursor is shown.
		if (dropAction == 0)
			context.setCursor(DragSource.DefaultMoveNoDrop);
		else
			context.setCursor(DragSource.DefaultMoveDrop);
	}

	@Override
	public void dragOver(DragSourceDragEvent dragSourceDragEvent)
	{
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent)
	{
	}

	@Override
	public void dragExit(DragSourceEvent event)
	{
		event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}
}
