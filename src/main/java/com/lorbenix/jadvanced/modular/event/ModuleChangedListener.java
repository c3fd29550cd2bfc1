/*
 * Callback told when a module changes, through a ModuleChangedEvent.
 */
package com.lorbenix.jadvanced.modular.event;

public interface ModuleChangedListener
{

    public abstract void moduleChanged(ModuleChangedEvent event);
}
