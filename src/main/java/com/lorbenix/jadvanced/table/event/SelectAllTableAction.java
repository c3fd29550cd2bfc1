/*
 * A Swing action labelled "Select All" that, when fired, selects every row and column of the table
 * given at construction.
 */
package com.lorbenix.jadvanced.table.event;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

// ------------------------------------------------------------------------
@SuppressWarnings("serial")
public class SelectAllTableAction extends AbstractAction
    {private JTable table;

    // .....................................................................
    public SelectAllTableAction(JTable table)
        {super("Select All");
        // The table is kept for the action's lifetime, and every firing acts on this same table.
        this.table = table;}

    // .....................................................................
    @Override
    public void actionPerformed(ActionEvent evt) 
        {table.selectAll();}}
