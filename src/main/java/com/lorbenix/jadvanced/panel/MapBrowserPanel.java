/*
 * Shows one component inside a JViewport framed by four arrow buttons; each click shifts the view
 * by scrollStep pixels in that arrow's direction, clamped to the content's edges. A click runs
 * through MapBrowserAgent: read the view position, let the button's move method adjust the point,
 * write it back, refresh the arrows. The move methods and updateArrows read cached content and
 * extent sizes, which updateExtent refreshes on each viewport resize and in validate. An arrow is
 * enabled only while the view can still move that way.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.button.ButtonFactory;
import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JViewport;

public class MapBrowserPanel extends JPanel {
   private AbstractButton northButton;
   private AbstractButton southButton;
   private AbstractButton eastButton;
   private AbstractButton westButton;
   private JPanel viewportHolder;
   private JViewport viewport;
   private int initialValue;
   private boolean flag;
   private int extra1;
   private int extra2;
   /**
    * Pixels moved per arrow click.
    */
   private int scrollStep;
   private static final Dimension ARROW_SIZE = new Dimension(9, 9);
   /**
    * Cached by updateExtent; the move clamps and arrow states read these instead of querying the
    * viewport.
    */
   private int contentWidth;
   private int contentHeight;
   private int extentWidth;
   private int extentHeight;
   private int savedX;
   private int savedY;

   /**
    * The viewport must exist before setContent, so buildContent runs first.
    */
   public MapBrowserPanel(Component comContent, int initialValue) {
      this.initialValue = initialValue;
      this.scrollStep = 25;
      this.buildContent();
      this.setContent(comContent);
   }

   protected void buildContent() {
      this.viewport = new JViewport();
      this.viewport.setOpaque(false);
      this.viewport.addComponentListener(new ComponentAdapter() {
         public void componentResized(ComponentEvent evt) {
            updateExtent();
            updateArrows();
         }
      });
      this.viewportHolder = PanelFactory.newClearPanel();
      this.viewportHolder.add(this.viewport, "Center");
      this.setLayout(new BorderLayout());
      this.add(this.buildContent_North(), "North");
      this.add(this.buildContent_South(), "South");
      this.add(this.buildContent_East(), "East");
      this.add(this.buildContent_West(), "West");
      this.add(this.viewportHolder, "Center");
   }

   protected Component buildContent_North() {
      this.northButton = ButtonFactory.createBrowserButton(IconFactory.newTriangleIcon_N(ARROW_SIZE, Color.BLACK));
      this.northButton.addActionListener(new MapBrowserAgent() {
         protected void applyDelta(Point point) {
            moveUp(point);
         }
      });
      return this.northButton;
   }

   protected Component buildContent_South() {
      this.southButton = ButtonFactory.createBrowserButton(IconFactory.newTriangleIcon_S(ARROW_SIZE, Color.BLACK));
      this.southButton.addActionListener(new MapBrowserAgent() {
         protected void applyDelta(Point point) {
            moveDown(point);
         }
      });
      return this.southButton;
   }

   protected Component buildContent_East() {
      this.eastButton = ButtonFactory.createBrowserButton(IconFactory.newTriangleIcon_E(ARROW_SIZE, Color.BLACK));
      this.eastButton.addActionListener(new MapBrowserAgent() {
         protected void applyDelta(Point point) {
            moveRight(point);
         }
      });
      return this.eastButton;
   }

   protected Component buildContent_West() {
      this.westButton = ButtonFactory.createBrowserButton(IconFactory.newTriangleIcon_W(ARROW_SIZE, Color.BLACK));
      this.westButton.addActionListener(new MapBrowserAgent() {
         protected void applyDelta(Point point) {
            moveLeft(point);
         }
      });
      return this.westButton;
   }

   /**
    * Each move method edits the point in place for MapBrowserAgent to write back. Example: y=10
    * becomes -15 and is clamped to 0.
    */
   private void moveUp(Point pt) {
      pt.y -= this.scrollStep;
      if (pt.y < 0) {
         pt.y = 0;
      }

   }

   /**
    * Keeps the viewport's bottom edge at or above the content's. Example: content 300 high, extent
    * 120, y=170 becomes 195, and 195+120 > 300 pulls it back to 180.
    */
   private void moveDown(Point pt) {
      pt.y += this.scrollStep;
      if (pt.y + this.extentHeight > this.contentHeight) {
         pt.y = this.contentHeight - this.extentHeight;
      }

   }

   private void moveRight(Point pt) {
      pt.x += this.scrollStep;
      if (pt.x + this.extentWidth > this.contentWidth) {
         pt.x = this.contentWidth - this.extentWidth;
      }

   }

   private void moveLeft(Point pt) {
      pt.x -= this.scrollStep;
      if (pt.x < 0) {
         pt.x = 0;
      }

   }

   public void setContent(Component component) {
      this.viewport.setView(component);
      this.viewport.validate();
   }

   private final void updateExtent() {
      Dimension sizeViewport = this.viewport.getExtentSize();
      this.extentWidth = sizeViewport.width;
      this.extentHeight = sizeViewport.height;
      Dimension sizeContent = this.viewport.getView().getSize();
      this.contentWidth = sizeContent.width;
      this.contentHeight = sizeContent.height;
   }

   /**
    * Example: content 500 wide, extent 200: east is enabled while x < 300, west while x > 0.
    */
   private void updateArrows() {
      Point ptView = this.viewport.getViewPosition();
      this.westButton.setEnabled(ptView.x > 0);
      this.northButton.setEnabled(ptView.y > 0);
      this.eastButton.setEnabled(ptView.x < this.contentWidth - this.extentWidth);
      this.southButton.setEnabled(ptView.y < this.contentHeight - this.extentHeight);
   }

   public void validate() {
      super.validate();
      Point ptView = this.viewport.getViewPosition();
      // The test uses sizes cached by the previous updateExtent, which runs only afterwards; the
      // saved point is applied only while the view sits at the origin and the point still fits.
      if (ptView.x == 0 && this.savedX <= this.contentWidth - this.extentWidth && ptView.y == 0 && this.savedY <= this.contentHeight - this.extentHeight) {
         this.viewport.setViewPosition(new Point(this.savedX, this.savedY));
      }

      this.updateExtent();
      this.updateArrows();
   }

   private abstract class MapBrowserAgent implements ActionListener {
      private MapBrowserAgent() {
      }

      protected abstract void applyDelta(Point point);

      /**
       * applyDelta changes pt before setViewPosition, and updateArrows runs last so the arrows
       * match the new position.
       */
      public void actionPerformed(ActionEvent evt) {
         Point pt = viewport.getViewPosition();
         this.applyDelta(pt);
         viewport.setViewPosition(pt);
         updateArrows();
      }
   }
}
