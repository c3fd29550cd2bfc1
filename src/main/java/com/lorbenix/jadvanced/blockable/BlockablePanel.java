/*
 * Stacks two children in the same area: a BlockingLayer, added first, and the content component
 * that setContent swaps in. FillLayout gives both the full inner bounds, while the panel's size
 * comes from the content alone. startBlocking and stopBlocking keep a counter, and only the change
 * from 0 to 1 shows the layer and the change from 1 to 0 hides it. Nested callers therefore share
 * one overlay. The layer paints a translucent veil with the banner centred, takes focus, and
 * consumes mouse and key events so the content gets none.
 */
package com.lorbenix.jadvanced.blockable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


/**
 * Holds one content component. While blocked, a layer over the content shows the banner text and
 * swallows mouse and key input. Blocks are counted, so the panel stays blocked until every
 * startBlocking has been matched by a stopBlocking.
 */
public class BlockablePanel extends JPanel
{
   private JComponent content;
   private BlockingLayer layer;
   private String banner;
   /**
    * Never below zero; the layer is visible exactly while it is positive.
    */
   private int blockCount;



   public BlockablePanel()
   {
      super( new FillLayout() );
      layer = new BlockingLayer();
      layer.setVisible( false );
      // The layer keeps child index 0, and Swing paints lower indexes last, so it draws on top of
      // the content.
      add( layer );
   }



   public void setContent( JComponent content )
   {
      if ( this.content != null )
      {
         // Only the previous content is removed; the layer stays at index 0.
         remove( this.content );
      }
      this.content = content;
      // Added after the layer, so the layer paints above it.
      add( content );
      revalidate();
      repaint();
   }



   public void setBanner( String banner )
   {
      this.banner = banner;
      layer.repaint();
   }



   public void startBlocking()
   {
      // Only the first of nested calls acts. Two starts leave the count at 2, so one stop keeps
      // the overlay up.
      if ( ++blockCount == 1 )
      {
         layer.setVisible( true );
         // Focus moves to the layer so key strokes reach its consuming listener instead of the
         // content.
         layer.requestFocusInWindow();
      }
   }



   public void stopBlocking()
   {
      // The positive check makes an unmatched stop do nothing instead of driving the count
      // negative.
      if ( blockCount > 0 && --blockCount == 0 )
      {
         layer.setVisible( false );
      }
   }



   public void requestComponentFocus()
   {
      // Deferred to the event queue so the request runs after pending events, such as a
      // stopBlocking that hides the layer.
      SwingUtilities.invokeLater( new Runnable()
               {
                  public void run()
                  {
                     if ( content != null )
                     {
                        content.requestFocusInWindow();
                     }
                  }
               } );
   }



   public boolean isOptimizedDrawingEnabled()
   {
      // The children overlap, so Swing must not assume that repainting the content alone is
      // enough; the layer above it gets repainted too.
      return false;
   }



   private class BlockingLayer extends JComponent
   {
      private BlockingLayer()
      {
         setFocusable( true );
         // Without this, Tab and Shift-Tab would move focus out of the layer instead of reaching
         // the key listener.
         setFocusTraversalKeysEnabled( false );
         // Registering even empty mouse listeners makes the layer the target of mouse events over
         // its area, so the content below gets none.
         MouseAdapter swallow = new MouseAdapter() {};
         addMouseListener( swallow );
         addMouseMotionListener( swallow );
         addMouseWheelListener( swallow );
         addKeyListener( new KeyAdapter()
                  {
                     public void keyPressed( KeyEvent e ) { e.consume(); }
                     public void keyReleased( KeyEvent e ) { e.consume(); }
                     public void keyTyped( KeyEvent e ) { e.consume(); }
                  } );
      }

      protected void paintComponent( Graphics g )
      {
         // Alpha 100 of 255 darkens the content while leaving it visible.
         g.setColor( new Color( 0, 0, 0, 100 ) );
         g.fillRect( 0, 0, getWidth(), getHeight() );
         if ( banner != null )
         {
            g.setColor( Color.WHITE );
            g.setFont( BlockablePanel.this.getFont() );
            FontMetrics fm = g.getFontMetrics();
            // Centres the text. For a 200 by 100 layer, text 80 wide and ascent 10, x is
            // (200-80)/2 = 60 and the baseline y is (100+10)/2 = 55.
            g.drawString( banner, ( getWidth() - fm.stringWidth( banner ) ) / 2,
                          ( getHeight() + fm.getAscent() ) / 2 );
         }
      }
   }



   // Gives every child the whole inner area; sizes come from the content.
   private static class FillLayout implements LayoutManager
   {
      public void addLayoutComponent( String name, Component comp ) {}

      public void removeLayoutComponent( Component comp ) {}

      public Dimension preferredLayoutSize( Container parent )
      {
         return size( parent, true );
      }

      public Dimension minimumLayoutSize( Container parent )
      {
         return size( parent, false );
      }

      private Dimension size( Container parent, boolean preferred )
      {
         Insets in = parent.getInsets();
         Dimension d = new Dimension( 0, 0 );
         // Sizes ignore the layer; only the content and the insets count, and the size is just the
         // insets when there is no content.
         Component content = ( (BlockablePanel)parent ).content;
         if ( content != null )
         {
            d = preferred ? content.getPreferredSize() : content.getMinimumSize();
         }
         return new Dimension( d.width + in.left + in.right, d.height + in.top + in.bottom );
      }

      public void layoutContainer( Container parent )
      {
         Insets in = parent.getInsets();
         Component[] children = parent.getComponents();
         for ( int i = 0 ; i < children.length ; ++i )
         {
            // Every child, layer included, gets identical bounds, which lets the overlay cover the
            // content exactly.
            children[i].setBounds( in.left, in.top, parent.getWidth() - in.left - in.right,
                                   parent.getHeight() - in.top - in.bottom );
         }
      }
   }

}
