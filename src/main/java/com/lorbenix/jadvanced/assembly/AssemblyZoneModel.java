/*
 * Supplies the component that a zone panel frames as its content.
 */
package com.lorbenix.jadvanced.assembly;

import javax.swing.JComponent;

public interface AssemblyZoneModel {

    public JComponent getContent();

}
