/*
 * A read-only, word-wrapping, monospaced log view in a scroll pane that keeps only about the
 * newest bufferSize characters. Each append adds text, trims the oldest text from the front,
 * preferably at a line break, and moves the caret to the end so the view follows new output. The
 * constructor calls buildContent, which creates the text area through the overridable build
 * methods.
 */
package com.lorbenix.jadvanced.textcomponent;

import com.lorbenix.common.logging.LoggingManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;
import javax.swing.text.Segment;

// ------------------------------------------------------------------------
public class RollingLogger extends JComponent
    {private JTextArea textArea;
    /**
     * Floor for bufferSize, which defaults to four times this value; a quarter of it, 1024
     * characters, is also how far append looks ahead for a line break.
     */
    private static final int MIN_BUFFER_SIZE = 1024 * 4;
    private int bufferSize = MIN_BUFFER_SIZE * 4;

    // =====================================================================
    public RollingLogger()
        {super();
        buildContent();}

    // =====================================================================
    protected void buildContent()
        {setLayout(new BorderLayout());
        textArea = buildTextArea();
        add(buildScrollPane(textArea));}

    // =====================================================================
    protected JScrollPane buildScrollPane(Component component)
        {return new JScrollPane(component,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);}

    // =====================================================================
    protected JTextArea buildTextArea()
        {JTextArea ta = new JTextArea();
        ta.setEditable(false);
        ta.setFont(new Font("Monospaced",Font.PLAIN,10));
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        return ta;}

    // =====================================================================
    public void setBufferSize(int bufferSize)
        {this.bufferSize = bufferSize;
        // Values below the floor, including zero and negatives, are raised to it with a warning
        // rather than rejected.
        if (this.bufferSize < MIN_BUFFER_SIZE)
            {this.bufferSize = MIN_BUFFER_SIZE;
            LoggingManager.warn(RollingLogger.class,
                    "Prevented buffer size being set to less than lower limit");}}

    // =====================================================================
    public void append(String message)
        {textArea.append(message);
        Document doc = textArea.getDocument();
        int length = doc.getLength();
        try
            {if (length > bufferSize)
                {int offset = length - bufferSize;
                Segment sgmnt = new Segment();
                int size = Math.min(MIN_BUFFER_SIZE / 4,length - offset);
                doc.getText(offset,size,sgmnt);
                for (char ch = sgmnt.first(); ch != Segment.DONE; ch = sgmnt.next())
                    if (ch == '\n')
                        {offset += sgmnt.getIndex() - sgmnt.getBeginIndex() + 1;
                        break;}
                doc.remove(0,offset);}}
        catch (Exception e)
            {LoggingManager.severe(RollingLogger.class,
                    "Failed to remove excess from Document",e);}
        // Runs even if trimming failed, keeping the newest text in view.
        textArea.setCaretPosition(doc.getLength());}

    // =====================================================================
    public void flush()
        {textArea.setText("");}

    // =====================================================================
    public void setFont(Font font)
        {super.setFont(font);
        // The check covers any call made before buildContent has created the text area.
        if (textArea != null)
            textArea.setFont(font);}

    // =====================================================================
    public void addMouseListener(MouseListener mouseListener)
        {textArea.addMouseListener(mouseListener);}}
