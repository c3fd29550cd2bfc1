/*
 * Binds one named entry of a Map to a text component: acquireValue copies the entry into the text,
 * and commit converts the text with prepareValue and stores it back under the same name.
 * ForInteger and ForDouble supply the conversions and throw VerificationException for text that
 * does not parse.
 */
package com.lorbenix.jadvanced.textcomponent;

import com.lorbenix.common.control.exception.VerificationException;

import java.util.Map;

import javax.swing.text.JTextComponent;

// ------------------------------------------------------------------------
public abstract class TextFieldValueCompanion
    {private String name;
    /**
     * No listener is attached to this component here, so values move only when acquireValue or
     * commit is called.
     */
    private JTextComponent text;

    // =====================================================================
    public TextFieldValueCompanion(String name, JTextComponent text)
        {this.name = name;
        this.text = text;}

    // =====================================================================
    public JTextComponent accessText()
        {return text;}
    
    // =====================================================================
    public void acquireValue(Map map)
        {Object value = map.get(name);
        // An absent or null entry leaves the current text untouched; otherwise the value's
        // toString is shown.
        if (value != null)
            {text.setText(value.toString());}}

    // =====================================================================
    protected abstract Object prepareValue(String rawText)
    throws VerificationException;

    // =====================================================================
    public boolean commit(Map map)
        {try
             {Object value = prepareValue(text.getText());
             // Reached only when conversion succeeds, so a failed commit returns false and leaves
             // the map as it was. Integer.parseInt rejects " 12" and an empty string, while
             // Double.parseDouble trims surrounding spaces and accepts forms such as "1e3" and
             // "NaN".
             map.put(name, value);
             return true;}
         catch (VerificationException ve)
             {return false;}}

    // =====================================================================
    public static class ForInteger extends TextFieldValueCompanion
        {public ForInteger(String name, JTextComponent text)
            {super(name, text);}

        // .................................................................
        protected Object prepareValue(String rawText)
        throws VerificationException
            {try
                 {return new Integer(Integer.parseInt(rawText));}
             catch (NumberFormatException nfe)
                 {throw new VerificationException(rawText
                          + " is not a valid integer");}}}

    // =====================================================================
    public static class ForDouble extends TextFieldValueCompanion
        {public ForDouble(String name, JTextComponent text)
            {super(name, text);}

        // .................................................................
        protected Object prepareValue(String rawText)
        throws VerificationException
            {try
                 {return new Double(Double.parseDouble(rawText));}
             catch (NumberFormatException nfe)
                 {throw new VerificationException(rawText
                          + " is not a valid double");}}}}
