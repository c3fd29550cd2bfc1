/*
 * A JTextField that selects all of its text whenever it gains focus, so typing replaces the whole
 * value. Every constructor funnels into the three-argument one, passing null for an absent
 * document or text and 0 columns, and that constructor attaches the focus listener.
 */
package com.lorbenix.jadvanced.textcomponent;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

// ------------------------------------------------------------------------
public class FocusTextField extends JTextField
    {public FocusTextField()
        {this(null,null,0);}

    // =====================================================================
    public FocusTextField(String text)
        {this(null,text,0);}

    // =====================================================================
    public FocusTextField(int columns)
        {this(null,null,columns);}

    // =====================================================================
    public FocusTextField(String text,int columns)
        {this(null,text,columns);}

    // =====================================================================
    public FocusTextField(Document doc,String text,int columns)
        {super(doc,text,columns);
        // Registered once per instance here, so every constructor path gets the select-on-focus
        // behaviour.
        addFocusListener(new FocusAdapter()
                {@Override
                public void focusGained(FocusEvent e)
                    {selectAll();}});}}
