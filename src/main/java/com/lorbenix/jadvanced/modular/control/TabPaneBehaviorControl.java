/*
 * Behavior keyed Tabs that shows each module as a non-resizable frame filling the whole view at
 * the origin. It refits all frames when the view size changes, and refits a frame again just
 * before bringing it to front.
 */
package com.lorbenix.jadvanced.modular.control;

import com.lorbenix.jadvanced.modular.ModuleContainerPanel;

import java.util.Iterator;

import javax.swing.JInternalFrame;

public class TabPaneBehaviorControl
    extends AbstractBehaviorControl
{

    public TabPaneBehaviorControl()
    {
    }


    public void recognizeView(ModuleContainerPanel viewPanel)
    {
        super.recognizeView(viewPanel);
        for(Iterator iter = _mapFrames.values().iterator(); iter.hasNext(); fitFrame((JInternalFrame)iter.next()))
        {
            ;
        }
    }


    public void addModule(
        String nameKey,
        JInternalFrame frame)
    {
        frame.setResizable(false);
        super.addModule(nameKey, frame);
    }


    public void demandModule(String nameKey)
    {
        JInternalFrame frame = (JInternalFrame)_mapFrames.get(nameKey);
        if(null != frame)
        {
            fitFrame(frame);
            super.demandModule(nameKey);
        }
    }


    /**
     * Uses the last recorded view size, which is 0 by 0 until recognizeView runs after a reset.
     */
    private final void fitFrame(JInternalFrame frame)
    {
        frame.setSize(_sizeView);
        frame.setLocation(0, 0);
    }


    public String getMapKey()
    {
        return "Tabs";
    }
}
