package com.lorbenix.jadvanced.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 
 * A document that can be applied to any TextField or TextArea to limit the text and force the operator to 
 * have only a given number of characters. You should set maxCharacters either in the constructor 
 * or by using the setMaxCharacters(int) method. The audibleBeep property indicates
 * whether or not the operator will be made aware that they have exceeded the maximum allowed characters by using an
 * audible bell.  
 *
 */
public class TextLimitDocument extends AbstractLimitDocument {

	/**
	 *  Returns a text limit document that allows for 
	 *  the passed number of characters maximum.
	 */
	public TextLimitDocument(int maxNumberCharacters) {
		setMaxCharacters(maxNumberCharacters);
	}

	/**
	 * An insert that would pass the limit is dropped whole, not truncated. For example, with a
	 * maximum of 5 and 3 characters present, pasting "abc" inserts nothing. A replace removes
	 * first, so the check sees the shorter text.
	 */
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {

		// filter out nulls
		if (str == null || str.length() < 1)
			return;

		// This dirty little trick prevents entering junk
		// after the maximum text amount of text has
		// been entered in the field.
		if ((getLength() + str.length()) > getMaxCharacters()) {
			if (audibleBeep)
				beep();
			return;
		}

		super.insertString(offs, str, a);
	}

}
