/*
 * Receives each tab click before the switch; consuming the event cancels it.
 */
package com.lorbenix.jadvanced.panel;

public interface EliteTabChangeListener
{
	public void stateChanged( EliteTabChangeEvent changeEvent );
}
