/*
 * Holds the character limit and beep setting shared by limiting documents; subclasses check the
 * limit when inserting and call beep on refusal, which sounds only while audibleBeep is true.
 */
package com.lorbenix.jadvanced.document;

import java.awt.Toolkit;

import javax.swing.text.PlainDocument;

public abstract class AbstractLimitDocument extends PlainDocument
{

	protected static final int DEFAULT_MAX_CHARACTERS = Integer.MAX_VALUE;

	protected int maxCharacters = DEFAULT_MAX_CHARACTERS;
	protected boolean audibleBeep = true;

	public int getMaxCharacters()
	{
		return maxCharacters;
	}

	public void setMaxCharacters(int maxCharacters)
	{
		this.maxCharacters = maxCharacters;
	}

	public boolean getAudibleBeep()
	{
		return audibleBeep;
	}

	public void setAudibleBeep(boolean audibleBeep)
	{
		this.audibleBeep = audibleBeep;
	}

	protected void beep()
	{
		if (audibleBeep)
			Toolkit.getDefaultToolkit().beep();
	}
}
