package com.lorbenix.jadvanced.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 
 * A document that can be applied to any TextField or TextArea to force any inserted or replaced text into UPPERCASE or
 * lowercase characters.
 *
 */
public class FixedCaseDocument extends AbstractLimitDocument
{

	private boolean uppercase;

	/**
	 * create a document mode that is UPPERCASE (true) or lowercase (false)
	 * 
	 * @param uppercase
	 *          true or false mode
	 */
	public FixedCaseDocument(boolean uppercase)
	{
		this.uppercase = uppercase;
	}

	/**
	 * Case is changed with the default locale before insertion, which can change the string's
	 * length. The inherited character limit is not checked here.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (uppercase)
			super.insertString(offs, str.toUpperCase(), a);
		else
			super.insertString(offs, str.toLowerCase(), a);
	}
}
