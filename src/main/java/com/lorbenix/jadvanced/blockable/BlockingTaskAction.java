/*
 * Adapts a BlockingTask to a Swing action: each action event restarts the same task through
 * jumpstart, and a failed restart beeps and is logged instead of propagating.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.logging.LoggingManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class BlockingTaskAction extends AbstractAction
{
   private BlockingTask blockingTask;


   public BlockingTaskAction( BlockingTask blockingTaskToUse, String commandKey, Icon icon )
   {
      super( commandKey, icon );
      this.blockingTask = blockingTaskToUse;
   }



   public BlockingTaskAction( BlockingTask blockingTaskToUse, String commandKey )
   {
      this( blockingTaskToUse, commandKey, null );
   }
   


   public void actionPerformed( ActionEvent e )
   {
      try
      {
         // jumpstart first shuts down any previous run of this same task, waiting up to a second.
         this.blockingTask.jumpstart();
      }
      catch ( InitializationException t )
      {
         handleException( t );
      }
   }



   /**
    * Override to report restart failures differently; the default only beeps and logs the message.
    */
   protected void handleException( final InitializationException t )
   {
      Toolkit.getDefaultToolkit().beep();
      LoggingManager.severe( BlockingTaskAction.class, t.getMessage() );
   }


}
