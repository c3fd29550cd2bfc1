package com.lorbenix.jadvanced.resource;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * <p>Implement this interface if you store your icons inside your objects.
 *
 */
public interface Iconic {

    /**
     * Returns this object's icon for the requested size.
     */
    public Icon getIcon(Dimension size);

}
