/*
 * An assembly-line item: the content to show and the data it gives when dragged.
 */
package com.lorbenix.jadvanced.assembly.line;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

public interface AssemblyLineZone {

    public Transferable getTransferable();

    public JComponent accessContent();

}
