/*
 * Runs a background job in fixed stages (init, work, commit, cleanup) while one or more
 * BlockablePanels are blocked with a banner. Each run creates one TargetBlocker per panel. Each
 * blocker starts its own thread, waits blockDelay milliseconds and only then blocks its panel on
 * the Swing event thread, so a job that ends before the delay never shows the block. When run
 * ends, normally or by a Throwable, every blocker is signalled and unblocks its panel. jumpstart
 * shuts down a previous run before starting again, so one task object can be run repeatedly.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.threading.StoppableRunnable;

import javax.swing.SwingUtilities;


public abstract class BlockingTask extends StoppableRunnable
{
   private String                 title;
   private BlockablePanel[]       panels;
   private boolean                stoppable;
   /**
    * Milliseconds each blocker waits before blocking; it is read when the blocker thread runs, so
    * a setBlockDelay call made before a run applies to that run.
    */
   private int                    blockDelay = 350;



   public BlockingTask( String taskTitleText, String blockingBannerText, 
                        BlockablePanel blockableToUse, boolean stoppableTask )
   {
      super( taskTitleText );
      if ( blockableToUse == null )
      {
         throw new IllegalArgumentException( "target can't be null" );
      }
      this.title = taskTitleText;
      this.panels = new BlockablePanel[] { blockableToUse };
      this.stoppable = stoppableTask;
      // Must come after the panels assignment, since setBanner walks the panels array.
      this.setBanner( blockingBannerText );
   }



   public BlockingTask( String taskTitleText, String blockingBannerText, 
                        BlockablePanel[] blockablesToUse, boolean stoppableTask )
   {
      super( taskTitleText );
      if ( blockablesToUse == null )
      {
         throw new IllegalArgumentException( "targets can't be null" );
      }
      this.title = taskTitleText;
      // The caller's array is kept as given, not copied, so later changes to its elements change
      // which panels a run blocks.
      this.panels = blockablesToUse;
      this.stoppable = stoppableTask;
      this.setBanner( blockingBannerText );
   }



   // Ensures a clean thread startup state.

   void jumpstart() throws InitializationException
   {
      try
      {
         // Waits up to 1000 ms for a previous run to end; any failure here aborts the restart with
         // an InitializationException and no new thread is started.
         this.shutDownAndJoin( 1000 );
      }
      catch ( Exception e )
      {
         String logMessage = "Failed to shut down existing thread";
         LoggingManager.severe( BlockingTask.class, logMessage, e );
         throw (InitializationException)new InitializationException( logMessage ).seeLog();
      }
      // The order shutdown, reset, start matters: resetting while the old thread still runs, or
      // starting before the reset, would mix state from two runs.
      this.reset();
      this.startThread();
   }



   protected void setBlockDelay( int blockDelayMS )
   {
      this.blockDelay = blockDelayMS;
   }



   protected void setBanner( String blockingBannerText )
   {
      for ( int i = 0 ; i < panels.length ; ++i )
      {
         panels[i].setBanner( blockingBannerText );
      }
   }



   // This method keeps things consistent.  Subclasses implement
   // init(), work(), commit() and cleanup().
   
   public final void run()
   {
      // Blockers are created before any stage runs, and each starts its own thread in its
      // constructor, so the block delay counts from the start of run.
      TargetBlocker[] blockers = new TargetBlocker[ panels.length ];
      for ( int i = 0 ; i < blockers.length ; ++i )
      {
         blockers[i] = new TargetBlocker( panels[i] );
      }
      try
      {
         // Each stage runs only while stillAlive() holds, so a cancel between stages skips the
         // rest. For example, a cancel during work skips commit, but cleanup still runs because it
         // depends only on this first check. A Throwable from any stage skips cleanup and goes to
         // recognizeUnexpectedException.
         if ( this.stillAlive() )
         {
            this.init();
            if ( this.stillAlive() )
            {
               this.work();
               if ( this.stillAlive() )
               {
                  this.commit();
               }
            }
            this.cleanup();
         }
      }
      catch( Throwable t )
      {
         this.recognizeUnexpectedException( t );
      }
      finally
      {
         // In finally so every blocker is told to end however the stages finished.
         for ( int i = 0 ; i < blockers.length ; ++i )
         {
            blockers[i].signalDeath();  // stops the TargetBlocker
         }
      }
   }



   protected void recognizeUnexpectedException( Throwable t )
   {
      LoggingManager.severe( BlockingTask.class, "Unexpected exception: ", t );
   }



   protected void init()
   {
   }



   protected void work()
   {
   }



   protected void commit()
   {
   }



   protected void cleanup()
   {
   }


   protected void setStoppable( boolean isStoppable )
   {
      this.stoppable = isStoppable;
   }



   public boolean isStoppable()
   {
      return this.stoppable;
   }



   /**
    * Only stoppable tasks can be cancelled; the UnsupportedOperationException reaches the caller,
    * so check isStoppable first.
    */
   void cancel()
   {
      if ( ! this.stoppable )
      {
         throw new UnsupportedOperationException( "This blocking task is not stoppable and cannot be cancelled." );
      }
      this.signalDeath();
   }


   /**
    * Per-panel helper thread that waits out the delay, blocks its panel, then waits for the task
    * to end before unblocking.
    */
   private class TargetBlocker extends StoppableRunnable
   {
      private BlockablePanel target;
      private boolean stopWhenDone;         // default is true


      private TargetBlocker( BlockablePanel target )
      {
         super( title + "_TargetBlocker" );
         this.target = target;
         this.stopWhenDone = true;
         // Starts at once, so creating a blocker is enough to begin the delay countdown.
         this.startThread();
      }


      // True by default.  When false, the target (BlockablePanel) stays blocked
      // after the enclosing BlockingTask has finished.

      private void setStopWhenDone( boolean stopWhenDone )
      {
         this.stopWhenDone = stopWhenDone;
      }


      public void run()
      {
         fluidSleep( blockDelay );
         // If the task ended during the delay, the panel is never blocked and only gets its focus
         // requested.
         if ( ! stillAlive() )
         {
            target.requestComponentFocus();
            return;
         }

         try
         {
            // invokeAndWait makes the Swing change on the event thread and holds this thread until
            // it is done, so the stop below can never be queued before the start. A failure is
            // only logged, and the blocker still waits and unblocks.
            SwingUtilities.invokeAndWait( new Runnable()
                     {
                        public void run()
                        {
                           target.startBlocking();
                        }
                     } );
         }
         catch( Exception e )
         {
            LoggingManager.severe( TargetBlocker.class, "invokeAndWait( start ) tripped.", e );
         }

         // Long.MAX_VALUE makes this an effectively unbounded wait; the task's run calls
         // signalDeath on each blocker in its finally block to end it.
         fluidSleep( Long.MAX_VALUE );
         
         if ( stopWhenDone )
         {
            try
            {
               SwingUtilities.invokeAndWait( new Runnable()
                           {
                              public void run()
                              {
                                 target.stopBlocking();
                              }
                           } );
            }
            catch( Exception e )
            {
               LoggingManager.severe( TargetBlocker.class, "invokeAndWait( stop ) tripped.", e );
            }
         }
      }
   }

}
