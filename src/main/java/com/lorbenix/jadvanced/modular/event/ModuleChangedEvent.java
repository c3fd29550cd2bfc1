/*
 * Change event raised for a module, with the module's definition as its source.
 */
package com.lorbenix.jadvanced.modular.event;

import com.lorbenix.jadvanced.modular.ModuleDefinition;

import javax.swing.event.ChangeEvent;

public class ModuleChangedEvent
    extends ChangeEvent
{

    public ModuleChangedEvent(ModuleDefinition source)
    {
        super(source);
    }
}
