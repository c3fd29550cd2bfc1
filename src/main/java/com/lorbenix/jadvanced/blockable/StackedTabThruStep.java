/*
 * Combines up to three child steps into one step by placing their contents at the top, middle and
 * bottom of one panel inside a vertically scrolling pane. Children must be stacked, each position
 * at most once, before the content is first requested; getContent then builds and caches the
 * panel. Initialization, activation and verification go to the present children in north, center,
 * south order, and the first exception stops the rest and propagates.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.exception.ActivationException;
import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.control.exception.VerificationException;
import com.lorbenix.jadvanced.panel.PanelFactory;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class StackedTabThruStep extends AbstractTabThruStep
{
   /**
    * Each slot is set once via its stack method; null means the position is empty.
    */
   private transient TabThruStep northStep, centerStep, southStep;
   /**
    * Built lazily by getContent; once non-null, no more stacking is allowed.
    */
   private transient JComponent content;



   public StackedTabThruStep( String name )
   {
      this( name, null );
   }



   public StackedTabThruStep( String fullName, String shortName )
   {
      super( fullName, shortName );
   }




   protected void tripIfContentBuilt()
   {
      if ( this.content != null )
      {
         throw new UnsupportedOperationException( "Aborted because this operation is only valid before getContent() is called" );
      }
   }



   /**
    * Takes the slot's current occupant; any non-null value means the slot is taken.
    */
   protected void tripIfAlreadyStackedHere( TabThruStep blocker )
   {
      if ( blocker != null )
      {
         throw new IllegalStateException( "Aborted because a step is already stacked here" );
      }
   }



   public void stackStepNorth( TabThruStep stepToUse )
   {
      // The occupied-slot check runs first, so stacking into a filled slot after the content was
      // built reports IllegalStateException, not UnsupportedOperationException.
      this.tripIfAlreadyStackedHere( this.northStep );
      this.tripIfContentBuilt();
      this.northStep = stepToUse;
   }



   public void stackStepCenter( TabThruStep stepToUse )
   {
      this.tripIfAlreadyStackedHere( this.centerStep );
      this.tripIfContentBuilt();
      this.centerStep = stepToUse;
   }



   public void stackStepSouth( TabThruStep stepToUse )
   {
      this.tripIfAlreadyStackedHere( this.southStep );
      this.tripIfContentBuilt();
      this.southStep = stepToUse;
   }



   protected JComponent buildContent()
   {
      boolean hasNorth = this.northStep != null;
      boolean hasCenter = this.centerStep != null;
      boolean hasSouth = this.southStep != null;
      
      // With nothing stacked this throws, and since getContent assigns content only on success, a
      // later call made after stacking can still build it.
      if ( ! ( hasNorth || hasCenter || hasSouth ) )
      {
         throw new IllegalStateException( "Aborted because no steps have been stacked within" );
      }

      JPanel panel = PanelFactory.newClearPanel();

      if ( hasNorth )
      {
         // Each child's getContent is called here, so children build their own content at this
         // point.
         panel.add( this.northStep.getContent(), BorderLayout.NORTH );
      }
      if ( hasCenter )
      {
         panel.add( this.centerStep.getContent(), BorderLayout.CENTER );
      }
      if ( hasSouth )
      {
         panel.add( this.southStep.getContent(), BorderLayout.SOUTH );
      }
      
      return this.buildScroller( panel );
   }



   protected JScrollPane buildScroller( JComponent inner )
   {
      // Scrolls vertically only; wide content gets no horizontal scrollbar.
      return new JScrollPane( inner, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                              ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
   }

   
   
   // May not be called until stacking is complete
   
   public final JComponent getContent()
   {
      // Built once; later calls return the cached component. TabThruControl calls this for every
      // step while setting up its tabs, so stacking must be finished before that control is
      // created.
      if ( this.content == null )
      {
         this.content = this.buildContent();
      }
      return this.content;
   }



   public void initialize() throws InitializationException
   {
      if ( this.northStep != null )
      {
         // If north throws, center and south are not reached; setActivated and verify below behave
         // the same way.
         this.northStep.initialize();
      }
      if ( this.centerStep != null )
      {
         this.centerStep.initialize();
      }
      if ( this.southStep != null )
      {
         this.southStep.initialize();
      }
   }



   public void setActivated( boolean activated ) throws ActivationException
   {
      if ( this.northStep != null )
      {
         this.northStep.setActivated( activated );
      }
      if ( this.centerStep != null )
      {
         this.centerStep.setActivated( activated );
      }
      if ( this.southStep != null )
      {
         this.southStep.setActivated( activated );
      }
   }



   public void verify() throws VerificationException
   {
      if ( this.northStep != null )
      {
         this.northStep.verify();
      }
      if ( this.centerStep != null )
      {
         this.centerStep.verify();
      }
      if ( this.southStep != null )
      {
         this.southStep.verify();
      }
   }

}
