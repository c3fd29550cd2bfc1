/*
 * A panel with OK and Cancel buttons that asks for one line of text. The text field fills the
 * centre, and an optional header label sits to its west. After the panel closes, getInputText
 * returns the typed text, or throws if the panel was cancelled.
 */
package com.lorbenix.jadvanced.dialog;

import com.lorbenix.common.control.exception.UserCancelledException;
import com.lorbenix.jadvanced.panel.OKCancelReadyPanel;
import com.lorbenix.jadvanced.textcomponent.FocusTextField;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel that asks for input, acceptable by pressing ok or cancel, and with
 * a label (the {@link #buildHeader(String)} method), followed by a JTextField component.
 *
 */
public class JAdvTextDialog extends OKCancelReadyPanel {

    JTextField _text;

    public JAdvTextDialog(String header){
        // The constructor without a header runs first, so the text field and initial focus already
        // exist before the header is added.
        this();
        add(buildHeader(header), BorderLayout.WEST);
    }

    public JAdvTextDialog(){
        setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        setLayout(new BorderLayout(2,0));
        add(_text = buildTextField(), BorderLayout.CENTER);
        // _text is assigned on the line above, so the default getInitialFocusComponent returns the
        // field rather than null.
        setInitialFocusComponent(getInitialFocusComponent());
    }

    protected JComponent getInitialFocusComponent() {
        return _text;
    }

    public String getTitle() {
        return "Input";
    }

    protected JComponent buildHeader(String header){
        return new JLabel(header);
    }

    protected JTextField buildTextField(){
        return new FocusTextField(10);
    }

    protected JButton buildButtonOK() {
        return new JButton("Yes");
    }

    protected JButton buildButtonCancel() {
        return new JButton("Cancel");
    }

    public String getInputText() throws UserCancelledException {
        // A cancel throws instead of returning text, so callers cannot mistake a cancel for empty
        // input.
        if(isCancelled()) {
            throw new UserCancelledException("JAdvTextDialog cancelled");
        } else {
            return _text.getText();
        }
    }

    public void setInputText(String text){
        // A null argument is stored as an empty string.
        _text.setText(text==null ? "" : text);
    }
}
