/*
 * Relays each received action event, unchanged, to the action listeners registered on the wrapped
 * AbstractMVC, unless its listeners are suppressed.
 */
package com.lorbenix.jadvanced.mvc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MVCContentActionAdapter
	implements ActionListener
{
	private AbstractMVC	mvc;

	public MVCContentActionAdapter( AbstractMVC mvc )
	{
		super();
		this.mvc = mvc;
	}

	public void actionPerformed( ActionEvent e )
	{
		mvc.notifyActionListeners( e );
	}
}
