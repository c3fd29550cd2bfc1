/*
 * Behavior keyed Default that keeps the base frame handling unchanged.
 */
package com.lorbenix.jadvanced.modular.control;

public class DefaultBehaviorControl extends AbstractBehaviorControl
{

   public String getMapKey()
   {
      return "Default";
   }


   public DefaultBehaviorControl()
   {
   }
}
