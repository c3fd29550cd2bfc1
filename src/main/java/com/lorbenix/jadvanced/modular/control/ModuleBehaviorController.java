/*
 * Contract a module container uses to tell a behavior about its view panel's size, a reset, and
 * frames being added, requested or removed by name key.
 */
package com.lorbenix.jadvanced.modular.control;

import com.lorbenix.common.control.Mappable;
import com.lorbenix.jadvanced.modular.ModuleContainerPanel;

import javax.swing.JInternalFrame;

public interface ModuleBehaviorController extends Mappable
{

   public abstract void recognizeView(ModuleContainerPanel viewPanel);


   public abstract void recognizeReset();


   public abstract void addModule(String nameKey, JInternalFrame frame);


   public abstract void demandModule(String nameKey);


   public abstract void deleteModule(String nameKey);
}
