/*
 * Passes drop-target events on to a DnDFeedbackListener so a view can show whether a drag would be
 * accepted. Entering passes the accept flag on, while both leaving and a finished drop end the
 * feedback through dragExited.
 */
package com.lorbenix.jadvanced.dnd;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

public abstract class DnDFeedbackDropAdapter extends DnDDropAdapter
{
	public DnDFeedbackDropAdapter(DnDFeedbackListener listener)
	{
		_feedback = listener;
	}

	protected DnDFeedbackListener _feedback;

	protected void dragEntered(DropTargetDragEvent event, boolean ok)
	{
		_feedback.dragEntered(ok);
	}

	protected void dragExited(DropTargetEvent event)
	{
		if (_feedback != null)
			_feedback.dragExited();
		else
			throw new IllegalStateException(
					"Listenering is null, subclass may be using incorrect Construtor");

	}

	public void dragDropped(DropTargetDropEvent event)
	{
		// The listener has no drop callback, so a completed drop clears feedback the same way as
		// leaving.
		if (_feedback != null)
			_feedback.dragExited();
		else
			throw new IllegalStateException(
					"Feedback Listener is null, subclass may be using incorrect constructor");

	}

}
