package com.lorbenix.jadvanced.document;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An adapter to enable the easy implementation of DocumentListener. The sub class overrides only the methods it's
 * interested in.
 *
 */
public class DocumentAdapter implements DocumentListener
{

	/**
	 * Gives notification that there was an insert into the document. The range given by the Document Event is bound to be
	 * a valid range.
	 * 
	 * @param event
	 *          the event delivered by the document
	 * @see DocumentEvent
	 * @see Document
	 */
	public void insertUpdate(DocumentEvent event)
	{
	}

	/**
	 * Gives notification that a portion of the document has been removed. The range is given in terms of what the view
	 * last saw (that is, before updating sticky positions).
	 * 
	 * @param event
	 *          the event delivered by the document
	 * @see DocumentEvent
	 * @see Document
	 */
	public void removeUpdate(DocumentEvent event)
	{
	}

	/**
	 * Gives notification that an attribute or set of attributes changed.
	 * 
	 * @param event
	 *          the event delivered by the document
	 * @see DocumentEvent
	 * @see Document
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}
}
