/*
 * Shows a copy of a caller's list in a single-selection JList and lets the user reorder it with
 * top, up, down and bottom buttons, an alphabetical sort button, or drag and drop within the list.
 * Every change goes through CustomListModel, which edits its own ArrayList, fires a
 * contentsChanged event, moves the selection to the item's new row and marks itself dirty. The
 * selection listener and the button actions then call updateButtons, which enables an arrow only
 * where that move is possible. Drag and drop carries the dragged row index as transfer data, and
 * the list paints the shared dropMarker rectangle to show the target gap while hovering.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.dnd.DnDDragAdapter;
import com.lorbenix.jadvanced.dnd.DnDDropAdapter;
import com.lorbenix.jadvanced.dnd.Transferable_Abstract;
import com.lorbenix.jadvanced.graphics.IconFactory;
import com.lorbenix.jadvanced.resource.ToStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListReorderPanel extends ClearPanel {
   private JList list;
   private CustomListModel model;
   private AbstractButton buttonUp;
   private AbstractButton buttonDown;
   private AbstractButton buttonToTop;
   private AbstractButton buttonToBot;
   /**
    * Cell bounds shifted half a row onto the gap a drop would land in; null while no marker is to
    * be painted.
    */
   private Rectangle dropMarker;
   // True while a drag started in this panel's list, so a drop from another panel is refused.
   private boolean dragging;

   public ListReorderPanel(List list) {
      this.buildContent(list);
   }

   protected CustomListModel accessModel() {
      return this.model;
   }

   /**
    * Order matters: the model must be installed and all four arrow buttons built before the first
    * updateButtons call, which reads the model and enables the buttons. Inside this method the
    * name list is the parameter, so the isEmpty test checks the caller's list, not the JList.
    */
   protected void buildContent(List list) {
      this.list = this.buildContent_List();
      this.list.setModel(this.model = this.buildListModel(list));
      // 0 is ListSelectionModel.SINGLE_SELECTION; every move action works on one selected index.
      this.list.setSelectionMode(0);
      // 3 is DnDConstants.ACTION_COPY_OR_MOVE.
      DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.list, 3, new ItemDragAdapter());
      new DropTarget(this.list, new ItemDropAdapter());
      this.list.addMouseMotionListener(new MouseFixxer());
      this.buttonUp = this.buildContent_ButtonUp(new BumpUpAction());
      this.buttonDown = this.buildContent_ButtonDown(new BumpDownAction());
      this.buttonToTop = this.buildContent_ButtonToTop(new BumpTopAction());
      this.buttonToBot = this.buildContent_ButtonToBot(new BumpBottomAction());
      // With an empty list, -1 disables all four buttons, since both canBump checks fail for it.
      if (!list.isEmpty()) {
         this.list.setSelectedIndex(0);
         this.updateButtons(this.list.getSelectedIndex());
      } else {
         this.updateButtons(-1);
      }

      this.list.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent evt) {
            // Acting only on the final event skips the intermediate steps of a mouse selection
            // drag.
            if (!evt.getValueIsAdjusting()) {
               updateButtons(ListReorderPanel.this.list.getSelectedIndex());
            }

         }
      });
      this.setLayout(new BorderLayout(6, 0));
      this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 4));
      this.add(this.buildContent_ListScroller(this.list), "Center");
      this.add(this.buildContent_Buttons(this.buttonToTop, this.buttonUp, this.buttonDown, this.buttonToBot), "East");
   }

   protected JList buildContent_List() {
      return new JList() {
         public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // translucent marker showing where a dragged item will land
            if (dropMarker != null) {
               // Alpha 150 of 255 lets the rows beneath show through; painting after super keeps
               // the marker above the cells.
               g.setColor(new Color(150, 150, 150, 150));
               g.fillRect(dropMarker.x, dropMarker.y, dropMarker.width, dropMarker.height);
            }

         }
      };
   }

   protected Component buildContent_ListScroller(JComponent list) {
      return new JScrollPane(list);
   }

   /**
    * Subclasses may return JComponents to be stacked, width-fixed, below the sort button; null
    * adds nothing.
    */
   protected List declareAdditionalSortButtons() {
      return null;
   }

   protected JComponent buildContent_Buttons(AbstractButton top, AbstractButton up, AbstractButton down, AbstractButton bottom) {
      Container buttonPanel = Box.createVerticalBox();
      AbstractButton buttonSort = this.buildContent_ButtonSort(new SortAction());
      int w = up.getPreferredSize().width;
      PanelFactory.fixWidth(buttonSort, w);
      ArrayList lstButtons = new ArrayList();
      lstButtons.add(this.buildContent_ButtonSort(new SortAction()));
      buttonPanel.add(top);
      buttonPanel.add(Box.createVerticalStrut(5));
      buttonPanel.add(up);
      buttonPanel.add(Box.createVerticalStrut(10));
      buttonPanel.add(down);
      buttonPanel.add(Box.createVerticalStrut(5));
      buttonPanel.add(bottom);
      buttonPanel.add(Box.createVerticalStrut(20));
      List lstAdditionalButtons = this.declareAdditionalSortButtons();
      if (lstAdditionalButtons != null) {
         lstButtons.addAll(lstAdditionalButtons);
      }

      // Entries must be JComponents, as each is cast; a 5-pixel strut goes between entries but not
      // after the last.
      Iterator it = lstButtons.iterator();

      while(it.hasNext()) {
         JComponent comp = (JComponent)it.next();
         buttonPanel.add(PanelFactory.fixWidth(comp, w));
         if (it.hasNext()) {
            buttonPanel.add(Box.createVerticalStrut(5));
         }
      }

      return PanelFactory.newFloatingPanelV(buttonPanel);
   }

   protected AbstractButton buildContent_ButtonUp(Action action) {
      return new JButton(action);
   }

   protected AbstractButton buildContent_ButtonDown(Action action) {
      return new JButton(action);
   }

   protected AbstractButton buildContent_ButtonToTop(Action action) {
      return new JButton(action);
   }

   protected AbstractButton buildContent_ButtonToBot(Action action) {
      return new JButton(action);
   }

   protected AbstractButton buildContent_ButtonSort(Action action) {
      return new JButton(action);
   }

   protected CustomListModel buildListModel(List lstInitial) {
      return new CustomListModel(lstInitial);
   }

   /**
    * Example with three items: idx 0 enables only down and bottom, idx 2 only top and up, idx 1
    * all four.
    */
   protected final void updateButtons(int idx) {
      boolean enableUp = this.model.canBumpUp(idx);
      boolean enableDown = this.model.canBumpDown(idx);
      this.buttonToTop.setEnabled(enableUp);
      this.buttonUp.setEnabled(enableUp);
      this.buttonDown.setEnabled(enableDown);
      this.buttonToBot.setEnabled(enableDown);
   }

   /**
    * Only the list gets the font; the panel's own font is not set. The null check covers calls
    * made before buildContent has assigned the list.
    */
   public void setFont(Font f) {
      if (this.list != null) {
         this.list.setFont(f);
      }

   }

   /**
    * True after any move or sort, even one that leaves the order unchanged.
    */
   public boolean isReordered() {
      return this.model.isDirty();
   }

   public List getReorderedList() {
      return new ArrayList(this.model.getItems());
   }

   /**
    * Works on its own copy of the initial list, so the caller's list is not modified by moves or
    * sorts.
    */
   public class CustomListModel implements ListModel {
      private ArrayList items;
      private ArrayList listeners;
      private boolean dirty;

      private CustomListModel(List lstInitial) {
         this.items = new ArrayList(lstInitial);
         this.listeners = new ArrayList();
      }

      public int getSize() {
         return this.items.size();
      }

      public Object getElementAt(int idx) {
         return this.items.get(idx);
      }

      public void addListDataListener(ListDataListener listener) {
         this.listeners.add(listener);
      }

      public void removeListDataListener(ListDataListener listener) {
         this.listeners.remove(listener);
      }

      /**
       * No bounds check: callers depend on canBumpUp, which the button states reflect. Example:
       * bumpUp(2) swaps rows 2 and 1 and selects row 1.
       */
      public void bumpUp(int currentIndex) {
         this.swap(currentIndex, currentIndex - 1);
      }

      public void bumpDown(int currentIndex) {
         this.swap(currentIndex, currentIndex + 1);
      }

      private void swap(int iFrom, int iTo) {
         Object temp = this.items.get(iTo);
         this.items.set(iTo, this.items.get(iFrom));
         this.items.set(iFrom, temp);
         this.notifyAndSelect(iFrom, iTo);
      }

      /**
       * Type 0 is ListDataEvent.CONTENTS_CHANGED, covering the lowest to highest touched row, so
       * the JList repaints every shifted row. Selecting iTo makes the selection follow the moved
       * item and fires the panel's selection listener.
       */
      private void notifyAndSelect(int iFrom, int iTo) {
         this.dirty = true;
         ListDataEvent evt = new ListDataEvent(this, 0, Math.min(iFrom, iTo), Math.max(iFrom, iTo));
         Iterator it = this.listeners.iterator();

         while(it.hasNext()) {
            ListDataListener ldl = (ListDataListener)it.next();
            ldl.contentsChanged(evt);
         }

         list.setSelectedIndex(iTo);
         list.ensureIndexIsVisible(iTo);
      }

      public boolean canBumpUp(int currentIndex) {
         return currentIndex > 0;
      }

      public boolean canBumpDown(int currentIndex) {
         // The >= 0 test makes -1, meaning no selection, disable the down buttons.
         return currentIndex < this.items.size() - 1 && currentIndex >= 0;
      }

      // moves an item to the given position (or to the end if past it), returns its new index
      private int moveItem(int iFrom, int iTo) {
         // iTo names a gap in the original order: the item goes before the item now at iTo.
         // Removing first shifts later items left, hence the decrement when moving down. Example:
         // [A,B,C,D] with moveItem(0,3) removes A, turns iTo into 2 and gives [B,C,A,D];
         // moveItem(1,4) takes the append branch, gives [A,C,D,B] and returns 3.
         int max = this.items.size();
         Object item = this.items.remove(iFrom);
         if (iTo < max) {
            if (iFrom < iTo) {
               --iTo;
            }

            this.items.add(iTo, item);
         } else {
            this.items.add(item);
            iTo = max - 1;
         }

         this.notifyAndSelect(iFrom, iTo);
         return iTo;
      }

      public void sort() {
         this.sort(new ToStringComparator());
      }

      public void sort(Comparator cmp) {
         Collections.sort(this.items, cmp);
         // The whole range is reported changed, and the selection then moves to the last row
         // rather than staying with the selected item.
         this.notifyAndSelect(0, this.items.size() - 1);
      }

      public boolean isDirty() {
         return this.dirty;
      }

      public List getItems() {
         return this.items;
      }
   }

   private class SortAction extends BumpAction {
      private SortAction() {
         super(IconFactory.newTextIcon("ABC", Color.BLACK, new Font("Dialog", 0, 8)));
         this.putValue("ShortDescription", "Sort alphabetically");
      }

      protected void logic() {
         model.sort();
      }
   }

   private class BumpBottomAction extends BumpAction {
      private BumpBottomAction() {
         // getForeground is the panel's, as AbstractAction has none; the doubled triangle is
         // stored under the SmallIcon key that the icon constructor argument would otherwise fill.
         super((Icon)null);
         ImageIcon iIcon = IconFactory.newTriangleIcon_S(new Dimension(11, 6), getForeground());
         this.putValue("SmallIcon", IconFactory.newMergedIcon(iIcon, iIcon, false));
      }

      protected void logic() {
         // Passing getSize() sends moveItem into its append branch, so the item lands last.
         model.moveItem(list.getSelectedIndex(), model.getSize());
      }
   }

   private class BumpTopAction extends BumpAction {
      private BumpTopAction() {
         super((Icon)null);
         ImageIcon iIcon = IconFactory.newTriangleIcon_N(new Dimension(11, 6), getForeground());
         this.putValue("SmallIcon", IconFactory.newMergedIcon(iIcon, iIcon, false));
      }

      protected void logic() {
         // Gap 0 puts the item first; with iTo 0 the decrement in moveItem never applies.
         model.moveItem(list.getSelectedIndex(), 0);
      }
   }

   private class BumpDownAction extends BumpAction {
      private BumpDownAction() {
         super(IconFactory.newTriangleIcon_S(new Dimension(11, 11), getForeground()));
      }

      protected void logic() {
         model.bumpDown(list.getSelectedIndex());
      }
   }

   private class BumpUpAction extends BumpAction {
      private BumpUpAction() {
         super(IconFactory.newTriangleIcon_N(new Dimension(11, 11), getForeground()));
      }

      protected void logic() {
         model.bumpUp(list.getSelectedIndex());
      }
   }

   protected abstract class BumpAction extends AbstractAction {
      protected BumpAction(Icon icon) {
         super((String)null, icon);
      }

      protected abstract void logic();

      /**
       * Buttons are refreshed here as well because the selection model fires no event when the
       * selected index does not change.
       */
      public void actionPerformed(ActionEvent evt) {
         this.logic();
         int idx = list.getSelectedIndex();
         updateButtons(idx);
      }
   }

   private class TransitionTransferable extends Transferable_Abstract {
      private int draggedIndex;

      private TransitionTransferable() {
         this.draggedIndex = list.getSelectedIndex();
         this.addDataFlavor(new DataFlavor_Draggable());
      }

      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
         // DataFlavor equality compares MIME type and representation class, so a fresh
         // DataFlavor_Draggable matches; every ListReorderPanel yields an equal flavor, which is
         // why dropLogic also checks dragging.
         if (flavor.equals(new DataFlavor_Draggable())) {
            return new Integer(this.draggedIndex);
         } else {
            throw new UnsupportedFlavorException(flavor);
         }
      }
   }

   private class DataFlavor_Draggable extends DataFlavor {
      private DataFlavor_Draggable() {
         super(DataFlavor_Draggable.class, "DataFlavor_Draggable");
      }
   }

   private class ItemDragAdapter extends DnDDragAdapter {
      private ItemDragAdapter() {
      }

      /**
       * Without a selected row there is no payload to offer; dragging is set here and cleared in
       * dragDropEnd.
       */
      protected Transferable getTransferable() {
         if (list.getSelectedIndex() < 0) {
            return null;
         } else {
            dragging = true;
            return new TransitionTransferable();
         }
      }

      public void dragDropEnd(DragSourceDropEvent event) {
         dragging = false;
      }
   }

   private class ItemDropAdapter extends DnDDropAdapter {
      private ItemDropAdapter() {
         this.addFlavorAllowed(new DataFlavor_Draggable());
      }

      protected void dragOvered(DropTargetDragEvent evt, boolean flavorPresent) {
         dropMarker = null;
         if (flavorPresent) {
            Point pt = evt.getLocation();
            // Example: rows 16 high, pointer at y=35 in row 2 (top 32): 3 < 8 is the upper half,
            // so the marker moves to y=24, centred on the gap between rows 1 and 2.
            int index = list.locationToIndex(pt);
            dropMarker = list.getCellBounds(index, index);
            // shift the marker onto the gap above or below the hovered cell
            boolean upperHalf = pt.y - dropMarker.y < dropMarker.height / 2;
            if (upperHalf) {
               dropMarker.y -= dropMarker.height / 2;
            } else {
               dropMarker.y += dropMarker.height / 2;
            }
         }

         list.repaint();
      }

      protected boolean dropLogic(DropTargetDropEvent event, Transferable transfer) {
         if (!dragging) {
            // The index belongs to another panel's list.
            dropMarker = null;
            list.repaint();
            return false;
         }
         try {
            Point pt = event.getLocation();
            // iFrom is the row selected at drag start; iTo is the row under the pointer, raised by
            // one in its lower half to name the gap after it. Example: [A,B,C,D], dragging A onto
            // the lower half of C gives iTo 3 and [B,C,A,D]. Dropping onto the dragged row does
            // nothing.
            int iFrom = (Integer)transfer.getTransferData(new DataFlavor_Draggable());
            int iTo = list.locationToIndex(pt);
            if (iFrom != iTo) {
               Rectangle r = list.getCellBounds(iTo, iTo);
               boolean upperHalf = pt.y - r.y < r.height / 2;
               if (!upperHalf) {
                  ++iTo;
               }

               int newSelection = model.moveItem(iFrom, iTo);
               list.setSelectedIndex(newSelection);
               int idx = list.getSelectedIndex();
               updateButtons(idx);
            }
         } catch (Exception e) {
            // A failed drop is logged, and the drop is still reported as accepted.
            LoggingManager.severe(ItemDropAdapter.class, "Drop failed", e);
         }

         dropMarker = null;
         return true;
      }
   }

   // disables the list while the mouse is dragged so the selection stays on the dragged item
   private class MouseFixxer implements MouseMotionListener {
      private MouseFixxer() {
      }

      public void mouseDragged(MouseEvent evt) {
         list.setEnabled(false);
      }

      /**
       * The list stays disabled until the mouse moves with no button held.
       */
      public void mouseMoved(MouseEvent evt) {
         list.setEnabled(true);
      }
   }
}
