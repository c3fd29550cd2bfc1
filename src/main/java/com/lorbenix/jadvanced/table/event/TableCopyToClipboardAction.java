/*
 * Base Swing action for copying table text: firing it gets the text from the subclass's
 * buildClipboardText and puts it on the system clipboard. Subclasses share resolveTableCell for
 * cell text and accessNewLine for line endings.
 */
package com.lorbenix.jadvanced.table.event;

import com.lorbenix.jadvanced.table.specialcontent.SpecialTableContent;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

// ------------------------------------------------------------------------
@SuppressWarnings("serial")
public abstract class TableCopyToClipboardAction extends AbstractAction
    {private JTable table;

    // =====================================================================
    public TableCopyToClipboardAction(String label,JTable table)
        {super(label);
        this.table = table;}

    /**
     * Called with the table given at construction; the returned string is exactly what reaches the
     * clipboard.
     */
    protected abstract String buildClipboardText(JTable table);
    
    public String accessNewLine()
        {return ("\n");}
    
    // =====================================================================
    public static String resolveTableCell(Object cell,JTable fromTable,int y,int x)
        {if (cell instanceof SpecialTableContent)
            return ((SpecialTableContent)cell).asString(fromTable,y,x);
        else if (cell instanceof Component || cell instanceof Icon)
            return "";
        // SpecialTableContent cells give their own copy text, components and icons copy as empty
        // text, null copies as empty, and anything else uses toString; the first test wins, so a
        // SpecialTableContent that is also a Component still copies its own text.
        return (cell != null) ? cell.toString() : "";}
    
    // =====================================================================
    @Override
    public final void actionPerformed(ActionEvent event)
        {StringSelection ss = new StringSelection(buildClipboardText(table));
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard cb = toolkit.getSystemClipboard();
        cb.setContents(ss,ss);}}
