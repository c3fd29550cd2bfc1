package com.lorbenix.jadvanced.dialog;

import java.awt.Font;

/**
 * This is a dialog to display error messages to the user.
 *
 */
public class JAdvErrorDialog extends JAdvMessageDialog {

    public JAdvErrorDialog(String message, Font font){
        // A message dialog whose title is always "Error".
        super("Error", message, font);
    }
}
