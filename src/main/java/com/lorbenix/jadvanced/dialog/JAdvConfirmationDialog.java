package com.lorbenix.jadvanced.dialog;

import com.lorbenix.jadvanced.panel.OKCancelReadyPanel;
import com.lorbenix.jadvanced.textcomponent.SmartLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Panel that asks for confirmation, with Yes and No buttons.
 *
 */
public class JAdvConfirmationDialog extends OKCancelReadyPanel {

    /**
     * @param message The text of the message to show the user.
     */
    public JAdvConfirmationDialog(String message, Font font){
        setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        setLayout(new BorderLayout());
        // getMaxTextSize() is called from the constructor, so an override runs before the
        // subclass's own fields are initialized.
        add(new SmartLabel(message, getMaxTextSize(), font), BorderLayout.CENTER);
    }

    protected Dimension getMaxTextSize(){
        return new Dimension(400, 100);
    }

    public String getTitle() {
        return "Confirmation";
    }

    /**
     * The OK and cancel roles are kept; only their labels become Yes and No.
     */
    protected JButton buildButtonOK() {
        return new JButton("Yes");
    }

    protected JButton buildButtonCancel() {
        return new JButton("No");
    }
}
