/*
 * Behavior keyed Gliding that scales each frame's position and size by the ratio of the new view
 * size to the previous one, so the layout stretches with the panel. Frames are made resizable,
 * iconifiable and maximizable when added.
 */
package com.lorbenix.jadvanced.modular.control;

import com.lorbenix.jadvanced.modular.ModuleContainerPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JInternalFrame;

public class ProportionalBehaviorControl
    extends AbstractBehaviorControl
{

    public ProportionalBehaviorControl()
    {
        this.viewRecognized = false;
    }


    /**
     * Position is truncated and size rounded: with width scale 1.25, a frame at x 101 and width
     * 201 moves to x 126 and gets width 251. Validate and repaint follow so the content lays out
     * at the new size.
     */
    private final void scaleFrame(JInternalFrame frame)
    {
        Point locationOld = frame.getLocation();
        Dimension sizeOld = frame.getSize();
        frame.setBounds(
            (int)((locationOld.x) * this.widthScale),
            (int)((locationOld.y) * this.heightScale),
            (int)Math.round((sizeOld.width) * this.widthScale),
            (int)Math.round((sizeOld.height) * this.heightScale));
        frame.validate();
        frame.repaint();
    }


    public void recognizeView(ModuleContainerPanel viewPanel)
    {
        Dimension sizeNew = ((Component)viewPanel).getSize();
        // When either the stored or the new size is 0 by 0, both scales stay 1.0, so a reset view
        // or an empty panel leaves frames with their bounds.
        if(
            (_sizeView.width == 0 && _sizeView.height == 0) ||
            (sizeNew.width == 0 && sizeNew.height == 0) )
        {
            widthScale = 1.0;
            heightScale = 1.0;
        }
        else
        {
            widthScale = (double)sizeNew.width / _sizeView.width;
            heightScale = (double)sizeNew.height / _sizeView.height;
        }
        // Every call stores the new size, so the size at installation is the base of the first
        // resize. The first call only sets the flag; from the second call on, frames are scaled.
        _sizeView = sizeNew;
        if(this.viewRecognized)
        {
            if(!_mapFrames.isEmpty())
            {
                for(Iterator iter = _mapFrames.values().iterator(); iter.hasNext(); scaleFrame((JInternalFrame)iter.next()))
                {
                    ;
                }
            }
        }
        else
        {
            this.viewRecognized = true;
        }
    }


    public void addModule(
        String nameKey,
        JInternalFrame frame)
    {
        frame.setResizable(true);
        frame.setIconifiable(true);
        frame.setMaximizable(true);
        super.addModule(nameKey, frame);
    }


    public String getMapKey()
    {
        return "Gliding";
    }


    private double widthScale;
    private double heightScale;
    private boolean viewRecognized;
}
