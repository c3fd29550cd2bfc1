/*
 * Runs a tabbed pane as a sequence of steps: each TabThruStep becomes one tab, and user tab
 * changes are intercepted and replaced by a background BlockingTask that blocks the panel while it
 * moves one step at a time towards the chosen tab. Going forward, each step left is verified and
 * deactivated and each step entered is initialized and activated. Going back, steps are only
 * deactivated and activated. currentIndex tracks the step reached, and disabled tabs are skipped.
 * begin() initializes and activates the first step, and verifyRemainingTabs checks all later steps
 * without moving.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.Activatable;
import com.lorbenix.common.control.Initializable;
import com.lorbenix.common.control.Verifiable;
import com.lorbenix.common.control.exception.ActivationException;
import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.control.exception.SilentException;
import com.lorbenix.common.control.exception.VerificationException;
import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.panel.EliteTabChangeEvent;
import com.lorbenix.jadvanced.panel.EliteTabChangeListener;
import com.lorbenix.jadvanced.panel.EliteTabbedPane;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TabThruControl implements EliteTabChangeListener
{
   private EliteTabbedPane tabbedPane;
   private TabThruStep[] tabSteps;
   /**
    * Parallel to tabSteps and mirrors the pane's enabled state as set through setTabEnabled;
    * transitions skip false entries.
    */
   private boolean[] tabEnabled;
   /**
    * Index of the step last activated; changed only by the tasks, which also move it back on
    * failure.
    */
   private int currentIndex;
   /**
    * Panel blocked during tasks and parent of error dialogs; each task reads it when created.
    */
   protected BlockablePanel _blockable;
   /**
    * True from the moment a tab change starts a transition until cleanup clears it on the Swing
    * event thread; tab changes arriving meanwhile are dropped.
    */
   private boolean transitioning;

   public TabThruControl( EliteTabbedPane tabbedPane,
                          TabThruStep[] steps )
   {
      this.tabbedPane = tabbedPane;
      this.tabSteps = steps;
      this._blockable = tabbedPane;
      this.tabEnabled = new boolean[ this.tabSteps.length ];
      for ( int i = 0 ; i < this.tabEnabled.length ; ++i )
      {
         this.tabEnabled[i] = true;
      }
      this.currentIndex = 0;
      // Asks every step for its content now, so steps must be fully built before this control is
      // constructed.
      this.configureTabPane();
   }



   /**
    * Affects only tasks created later, since BlockingTask receives the panel in its constructor.
    */
   public void overrideBlockable( BlockablePanel overrideWith )
   {
      if ( overrideWith == null )
      {
         throw new IllegalArgumentException( "Aborted because blockable == null is not allowed" );
      }
      this._blockable = overrideWith;
   }



   protected void configureTabPane()
   {
      this.tabbedPane.addTabChangeEventListener( this );
      for ( int i = 0 ; i < this.tabSteps.length ; ++i )
      {
         this.tabbedPane.addTab( this.tabSteps[i].getName(),
                                 this.tabSteps[i].getContent() );
      }
   }



   public void begin()
   {
      // The task starts its own thread in its constructor, so no reference needs to be kept.
      new BeginnerTask();
   }



   public void setTabEnabled( int index, boolean enabledState )
   {
      // Keeps the local flags and the pane in step; index must lie within the step array.
      this.tabEnabled[index] = enabledState;
      this.tabbedPane.setTabEnabled( index, enabledState );
   }



   public boolean isTabEnabled( int index )
   {
      return this.tabEnabled[index];
   }



   public int getTabIndex( TabThruStep tabStep )
   {
      for ( int i = 0 ; i < this.tabSteps.length ; ++i )
      {
         // Matches by identity, not equals; returns -1 when the step is not in this control.
         if ( this.tabSteps[i] == tabStep )
         {
            return i;
         }
      }

      return -1;
   }




   protected void recognizeTransitionException( String activity, final Exception e )
   {
      // Runs on the Swing event thread, since every caller posts it with invokeLater; override to
      // report errors differently.
      JOptionPane.showMessageDialog( this._blockable, activity + " - " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
   }



   protected void recognizeUnexpectedException( Throwable t )
   {
      LoggingManager.severe( TabThruControl.class, "Unexpected exception: ", t );
   }


   /**
    * Every event is consumed, so the pane never switches tab by itself; the transition task
    * selects the tab once it is reached, or reselects currentIndex after a failure.
    */
   public void stateChanged( EliteTabChangeEvent event )
   {
      if ( this.transitioning )
      {
         event.consume();
         return;
      }

      final int toStep = event.getProposedIndex();
      if ( toStep == this.currentIndex )
      {
         event.consume();
      }
      else
      {
         // Set before the task starts, so a second tab change cannot start a parallel transition.
         this.transitioning = true;
         new TabTransitionTask( toStep );
         event.consume();
      }
   }



   public void verifyRemainingTabs( VerifyRemainingTabsListener completionListener )
   {
      new VerifyRemainingTabsTask( completionListener );
   }


// ------------- inner classes ----------------



   // The beginner task initializes and activates the current step

   private class BeginnerTask extends BlockingTask
   {
      private BeginnerTask()
      {
         super( "BeginnerTask",   // taskTitleText,
                "Please wait...",      // blockingBannerText,
                _blockable,    // blockableToUse,
                false );          // stoppableTask )
         startThread();
      }


      protected void work()
      {
         tabbedPane.setSelectedIndex( 0 );

         try
         {
            tabSteps[ currentIndex ].initialize();
            tabSteps[ currentIndex ].setActivated( true );
         }
         catch ( final InitializationException e )
         {
            // Dialogs are posted to the Swing event thread because work runs on the task's own
            // thread.
            SwingUtilities.invokeLater( new Runnable() 
                     { 
                        public void run() 
                        { 
                           recognizeTransitionException( "Initialize", e );
                        } 
                     } );
         }
         catch ( final ActivationException e )
         {
            SwingUtilities.invokeLater( new Runnable() 
                     { 
                        public void run() 
                        { 
                           recognizeTransitionException( "Activation", e );
                        } 
                     } );
         }
      }
   }




   private class TabTransitionTask extends BlockingTask
   {
      /**
       * Target step index; a subclass may move it before the thread starts.
       */
      protected int _stepSelected;




      private TabTransitionTask( int stepSelected )
      {
         this( stepSelected, true );
      }

      /**
       * startNow false lets a subclass adjust _stepSelected before calling startThread, so run
       * never sees the unadjusted target.
       */
      private TabTransitionTask( int stepSelected, boolean startNow )
      {
         super( "TabTransition",   // taskTitleText,
                "Please wait...",      // blockingBannerText,
                _blockable,    // blockableToUse,
                false );          // stoppableTask )

         this._stepSelected = stepSelected;
         if ( startNow )
         {
            startThread();
         }
      }



      /**
       * A Throwable from work skips cleanup in BlockingTask.run, so the selection and the
       * transitioning flag are reset here instead.
       */
      protected void recognizeUnexpectedException( Throwable t )
      {
         tabbedPane.setSelectedIndex( currentIndex );
         transitioning = false;
         TabThruControl.this.recognizeUnexpectedException( t );
      }



      protected void work()
      {
         this.runTransition();
      }


      protected void cleanup()
      {
         // Posted rather than set directly, so it runs after any tab reselection that
         // haltTabTransition queued earlier in this task.
         SwingUtilities.invokeLater( new Runnable() { public void run() { transitioning = false; } } );
      }




      // Steps from the current index towards the selected one, halting on the first failure.

      private void runTransition()
      {
         final int fromStep = currentIndex; 
         int index = fromStep;

         // Example with tabs 0 to 4, tab 2 disabled, moving from 1 to 3: step 1 is verified and
         // deactivated, getAdjustedStep skips 2 to reach 3, step 3 is initialized and activated,
         // currentIndex becomes 3 and tab 3 is selected. Going back from 3 to 0 deactivates 3,
         // activates 1, deactivates 1 and activates 0, with no verify or initialize.
         boolean forward = this._stepSelected > index;

         while ( index != this._stepSelected )
         {
            if ( forward )
            {
               if ( ! this.stepVerify( index ) )
               {
                  return;
               }
            }
            try
            {
               ( (Activatable)tabSteps[ index ] ).setActivated( false );
            }
            catch ( ActivationException e )
            {
               // currentIndex still equals index here, so the pane is reselected to the step that
               // failed to deactivate.
               this.haltTabTransition( index, "Deactivate", e );
               return;
            }
            
            index = this.getAdjustedStep( index, forward );
            
            if ( forward )
            {
               if ( ! this.stepInitialize( index ) )   // returns false if exception thrown
               {
                  return;
               }
            }
            try
            {
               ( (Activatable)tabSteps[ index ] ).setActivated( true );
            }
            catch ( ActivationException e )
            {
               this.haltTabTransition( index, "Activate", e );
               return;
            }
            // Updated after each activation, so a later failure leaves currentIndex on the last
            // step actually reached.
            currentIndex = index;
            if ( currentIndex == this._stepSelected )
            {
               // The pane's selection changes only when the target is reached, because
               // stateChanged consumed the original change.
               tabbedPane.setSelectedIndex( currentIndex );
            }
         }
      }



      // A return of false means halt the transition...

      protected boolean stepVerify( int index )
      {
         // Both exception types are handled alike here; haltTabTransition shows no dialog for a
         // SilentException.
         Verifiable verifiable = tabSteps[ index ];
         try
         {
            verifiable.verify();
            return true;
         }
         catch ( SilentException e )
         {
            currentIndex = index;
            this.haltTabTransition( index, "Verify", e );
            return false;
         }
         catch ( VerificationException e )
         {
            currentIndex = index;
            this.haltTabTransition( index, "Verify", e );
            return false;
         }
      }



      /**
       * Nearest enabled step below index; for example, if initializing step 3 fails while step 2
       * is disabled, the fallback is 1. Throws when no enabled step lies below.
       */
      protected int getFallback( int index )
      {
         for ( int i = index - 1 ; i >= 0 ; --i )
         {
            if ( tabEnabled[i] )
            {
               return i;
            }
         }
         throw new IllegalStateException( "No fallback found" );
      }



      // A return of false means halt the transition...

      protected boolean stepInitialize( int index )
      {
         Initializable initializable = tabSteps[ index ];
         try
         {
            initializable.initialize();
            return true;
         }
         catch ( SilentException e )
         {
            currentIndex = getFallback( index );  // back off to the previous enabled step
            this.haltTabTransition( index, "Initialize", e );
            return false;
         }
         catch ( InitializationException e )
         {
            currentIndex = getFallback( index );  // back off to the previous enabled step
            this.haltTabTransition( index, "Initialize", e );
            return false;
         }
      }



      // Moves to the next enabled step in the given direction.

      protected int getAdjustedStep( int index, boolean forward )
      {
         // Skips disabled steps; callers need an enabled step in that direction, as the loop has
         // no bounds check.
         int delta = forward ? 1 : -1;
         do
         {
            index += delta;
         }
         while ( ! tabEnabled[index] );
         return index;
      }





      protected void haltTabTransition( int index, final String action, final Exception e )
      {
         // Posted to the Swing event thread; currentIndex is read when it runs, so it sees any
         // fallback already assigned.
         SwingUtilities.invokeLater( new Runnable() 
                  { 
                     public void run() 
                     { 
                        if ( e instanceof SilentException )
                        {;}   // do nothing
                        else
                        {
                           recognizeTransitionException( action, e );
                        }
                        
                        tabbedPane.setSelectedIndex( currentIndex ); 
                     } 
                  } );
      }
   }



   /**
    * Walks forward from the current step to the last enabled one, verifying and initializing
    * without changing activation. Steps marked IgnoredWhenRemainingTab are skipped. The result goes
    * to the listener.
    */
   private class VerifyRemainingTabsTask extends TabTransitionTask
   {
      private VerifyRemainingTabsListener completionListener;

      private VerifyRemainingTabsTask( VerifyRemainingTabsListener listener )
      {
         super( tabSteps.length - 1, false ); // target the last step, start the thread below

         this.completionListener = listener;
         // Disabled steps at the end are never reached, so the last enabled step is the target.
         while ( ! tabEnabled[ this._stepSelected ] )
         {
            --this._stepSelected;
         }
         // Started only now, so run sees the adjusted target.
         this.startThread();
      }


      protected void work()
      {
         boolean verifyRemainingTabsSucceeded = true;
         // If the current step is already the last enabled one, only it is verified. The listener
         // hears the result only when work returns normally, not after a Throwable.
         if ( super._stepSelected == currentIndex )
         {
            verifyRemainingTabsSucceeded = this.stepVerify( super._stepSelected );   // last step
         }
         else
         {
            verifyRemainingTabsSucceeded = this.verifyBetween();
         }
         this.completionListener.verifyRemainingTabsCompleted( verifyRemainingTabsSucceeded );
      }


      /**
       * Unlike the base version, steps marked IgnoredWhenRemainingTab are not valid places to fall
       * back to.
       */
      protected int getFallback( int index )
      {
         for ( int i = index - 1 ; i >= 0 ; --i )
         {
            if ( tabEnabled[i] && ! ( tabSteps[i] instanceof IgnoredWhenRemainingTab ) )
            {
               return i;
            }
         }
         throw new IllegalStateException( "No fallback found" );
      }

      

      // Steps marked IgnoredWhenRemainingTab are not initialized here.

      protected boolean stepInitialize( int index )
      {
         if ( tabSteps[ index ] instanceof IgnoredWhenRemainingTab )
         {
            return true;
         }
         return super.stepInitialize( index );
      }



      // Steps marked IgnoredWhenRemainingTab are not verified here.

      protected boolean stepVerify( int index )
      {
         if ( tabSteps[ index ] instanceof IgnoredWhenRemainingTab )
         {
            return true;
         }
         return super.stepVerify( index );
      }



      // A return value of false means the verification has failed

      private boolean verifyBetween()
      {
         // Example from 0 to a last enabled step 4, with step 2 marked IgnoredWhenRemainingTab:
         // verify 0, initialize 1, verify 1, skip both checks for 2, initialize 3, verify 3,
         // initialize 4, then the final verify of 4. Activation never changes, so currentIndex
         // moves only on failure.
         int fromStep = currentIndex; 
         int index = fromStep;

         if ( this._stepSelected <= index )
         {
            // work sends the equal case elsewhere, so this throws only when currentIndex lies past
            // the last enabled step.
            throw new IllegalStateException( "Aborted because backward transition not allowed" );
         }

         while ( index != this._stepSelected )
         {
            if ( ! this.stepVerify( index ) )
            {
               return false;
            }
            index = this.getAdjustedStep( index, true );
            if ( ! this.stepInitialize( index ) )   // returns false if exception thrown
            {
               return false;
            }
         }

         return this.stepVerify( index );
      }


   }
}
