/*
 * Overrides recognizeChange so that it sends a new ChangeEvent, sourced from the wrapped
 * AbstractMVC, to that object's change listeners.
 */
package com.lorbenix.jadvanced.mvc;

import com.lorbenix.jadvanced.event.ContentChangedAdapter;

public class MVCContentChangeAdapter
	extends ContentChangedAdapter
{
	private AbstractMVC	mvc;

	public MVCContentChangeAdapter( AbstractMVC mvc )
	{
		super();
		this.mvc = mvc;
	}

	protected void recognizeChange()
	{
		mvc.notifyChangeListeners();
	}

}
