/*
 * A modal OK panel that shows a message in a SmartLabel bounded by getMaxTextSize, with a border
 * of 4 pixels on each side, under a title that is fixed at construction and returned by getTitle.
 */
package com.lorbenix.jadvanced.dialog;

import com.lorbenix.jadvanced.panel.OKReadyPanel;
import com.lorbenix.jadvanced.textcomponent.SmartLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;

/**
 * This is a dialog to display messages to the user.
 *
 */
public class JAdvMessageDialog extends OKReadyPanel {


    private String _title;

    public JAdvMessageDialog(String title, String message, Font font){
        super();
        _title = title;
        setModal(true);
        setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        setLayout(new BorderLayout());
        // getMaxTextSize is called from the constructor, so an override in a subclass runs before
        // that subclass's own fields are set.
        add(new SmartLabel(message, getMaxTextSize(), font), BorderLayout.CENTER);
    }

    protected Dimension getMaxTextSize(){
        return new Dimension(400, 100);
    }

    public String getTitle(){
        return _title;
    }
}
