/*
 * Desktop manager that can lock internal frames in place. While dragging is disabled, drag steps
 * are dropped so the frame stays put; otherwise they pass to the default manager.
 */
package com.lorbenix.jadvanced.modular.control;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

public class ModuleDesktopManager extends DefaultDesktopManager
{
    
    private boolean draggingEnabled;


    public ModuleDesktopManager()
    {
        // Dragging is on unless the caller turns it off.
        this(true);
    }


    public ModuleDesktopManager(boolean draggingEnabled)
    {
        this.setDraggingEnabled(draggingEnabled);
    }


    public void setDraggingEnabled(boolean draggingEnabled)
    {
        this.draggingEnabled = draggingEnabled;
    }


    public void dragFrame(
        JComponent frame,
        int newX,
        int newY)
    {
        if(this.draggingEnabled)
        {
            super.dragFrame(
                frame,
                newX,
                newY);
        }
    }
}
