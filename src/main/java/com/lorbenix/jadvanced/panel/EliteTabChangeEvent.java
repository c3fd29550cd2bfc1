/*
 * A ChangeEvent that carries the index of the tab about to be selected and a consumed flag; a
 * listener calls consume to stop the tab switch.
 */
package com.lorbenix.jadvanced.panel;

import javax.swing.event.ChangeEvent;

public class EliteTabChangeEvent extends ChangeEvent
{

	private boolean consumed;
	private int proposedIndex;

	public EliteTabChangeEvent( Object source, int proposedIndex )
	{
		super( source );
		consumed = false;
		this.proposedIndex = proposedIndex;
	}

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}

	public int getProposedIndex()
	{
		return proposedIndex;
	}
}
