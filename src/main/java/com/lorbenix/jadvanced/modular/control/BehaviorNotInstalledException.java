/*
 * Checked exception whose message names the behavior key; for example, key Tabs gives "Behavior
 * 'Tabs' not installed."
 */
package com.lorbenix.jadvanced.modular.control;

public class BehaviorNotInstalledException extends Exception
{

   public BehaviorNotInstalledException(String controlKeyName)
   {
      super((new StringBuffer()).append("Behavior '").append(controlKeyName)
            .append("' not installed.").toString());
   }
}
