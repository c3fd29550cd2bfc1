/*
 * Base for module behaviors: it keeps a map from name key to internal frame and the last recorded
 * size of the view panel, and subclasses override the hooks to place frames. Adding a frame under
 * a key also brings it to front. Resetting zeroes the size and forgets all frames.
 */
package com.lorbenix.jadvanced.modular.control;

import com.lorbenix.jadvanced.modular.ModuleContainerPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;

public abstract class AbstractBehaviorControl
   implements ModuleBehaviorController
{

   public abstract String getMapKey();


   protected AbstractBehaviorControl()
   {
      this._mapFrames = new HashMap();
      recognizeReset();
   }


   public void recognizeView(ModuleContainerPanel viewPanel)
   {
      _sizeView = ((Component)(viewPanel)).getSize();
   }


   /**
    * A frame added under a key that is already in use replaces the old frame in the map.
    */
   public void addModule(String nameKey, JInternalFrame frame)
   {
      _mapFrames.put(nameKey, frame);
      demandModule(nameKey);
   }


   public void demandModule(String nameKey)
   {
      JInternalFrame frame = (JInternalFrame)_mapFrames.get(nameKey);
      if (frame != null)
      {
         frame.toFront();
      }
   }


   public void deleteModule(String nameKey)
   {
      _mapFrames.remove(nameKey);
   }


   public void recognizeReset()
   {
      _sizeView = new Dimension(0, 0);
      _mapFrames.clear();
   }


   protected Map _mapFrames;
   protected Dimension _sizeView;
}
