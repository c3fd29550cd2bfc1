/*
 * Behavior keyed Windoze that leaves frames where the user puts them: it only records the view
 * size and makes each added frame resizable and maximizable.
 */
package com.lorbenix.jadvanced.modular.control;

import com.lorbenix.jadvanced.modular.ModuleContainerPanel;

import javax.swing.JInternalFrame;

public class WindowsBehaviorControl
    extends AbstractBehaviorControl
{

    public WindowsBehaviorControl()
    {
    }


    public void recognizeView(ModuleContainerPanel viewPanel)
    {
        super.recognizeView(viewPanel);
    }


    public void addModule(
        String nameKey,
        JInternalFrame frame)
    {
        frame.setResizable(true);
        frame.setMaximizable(true);
        super.addModule(nameKey, frame);
    }


    public String getMapKey()
    {
        return "Windoze";
    }
}
