/*
 * Shows two lists side by side with arrow buttons between them, and lets the user move items from
 * one list to the other by double-click or by arrow press. The constructor builds the lists and
 * the arrows panel, then wires one ListTransitionAdapter per direction, each bound to one list
 * pair and one arrow button. Both lists hold ArrayListModel instances, which are replaced whole
 * rather than edited. Each move fires notifyChangeListeners, so observers can read the new
 * contents through getSourceItems and getDestinationItems.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.event.EliteMouseAdapter;
import com.lorbenix.jadvanced.layout.AbsoluteLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * MultipleSelectPanel is used to combine two lists 
 * by letting the user transfer items from the source 
 * list to the destination list.
 * 
  */
public class MultipleSelectPanel extends ChangeEventPanel
{
	private JList   sourceList;
	private JList   destinationList;
	private DirectionalArrowsPanel arrowsPanel;
	private JComponent          sourceScrollPane;
	private JComponent          destinationScrollPane;

	public MultipleSelectPanel(List sourceItems) {
		super();
		buildContent();
		// Each adapter adds its own action listener to the arrow button it is given, so the right
		// arrow moves source to destination and the left arrow does the reverse.
		sourceList.addMouseListener(new ListTransitionAdapter(sourceList, destinationList, arrowsPanel.accessButton_Right())); // Left to Right
		destinationList.addMouseListener(new ListTransitionAdapter(destinationList, sourceList, arrowsPanel.accessButton_Left()));  // Right to Left
		setSourceItems(sourceItems);
		// The destination starts empty. setSourceItems copies the list into an array, so later
		// edits to sourceItems do not show in the panel.
		setDestinationItems(new ArrayList());
	}
	
	public void setEnabled(boolean b) 
	{
		arrowsPanel.setEnabled(b);
		if (destinationList != null) destinationList.setEnabled(b);
		if (sourceList != null)	sourceList.setEnabled(b);
		super.setEnabled(b);
	}
	
	// PROTECTED *******************************************************************************
	
	protected void buildContent() {
		sourceList      = new JList();
		destinationList = new JList();
		setLayout(new AbsoluteLayout());
		add(sourceScrollPane      = buildBinScrollPane(sourceList));
		add(arrowsPanel           = new DirectionalArrowsPanel());
		add(destinationScrollPane = buildBinScrollPane(destinationList));
	}
	
	protected JScrollPane buildBinScrollPane(Component bin) {
		return new JScrollPane(bin);
	}
		
	protected void moldControlButton(AbstractButton but) {
		but.setMargin(new Insets(1,1,1,1));
	}
	
	public void setFont(Font f) {
		// setFont can run during superclass construction, before buildContent has created the
		// lists, hence the null check. The panel's own font is not set here.
		if (sourceList != null) {
			sourceList.setFont(f);
			destinationList.setFont(f);
		}
	}
	
	public void setSourceListRenderer(ListCellRenderer lcr) {
		sourceList.setCellRenderer(lcr);
	}
	
	public void setDestinationListRenderer(ListCellRenderer lcr) {
		destinationList.setCellRenderer(lcr);
	}

	// HELPERS *************************************************************************

	private final ListModel toListModel(List list) {
		DefaultListModel lm = new DefaultListModel();
		Iterator iter = list.iterator();
		while (iter.hasNext()) 	{
			lm.addElement(iter.next());
		}
		return lm;
	}
	
	private final List toList(ListModel lm) {
		int size = lm.getSize();
		ArrayList array = new ArrayList(size);
		for (int n = 0; n < size; n++) {
			array.add(lm.getElementAt(n));
		}
		return array;
	}
	
	// INTERFACE ********************************************************************
	
	public void setSourceItems(List items) {
		// Both models must stay ArrayListModel, because moveSelectedItems casts them to it.
		sourceList.setModel(new ArrayListModel(items));
	}
	
	public List getSourceItems() {
		return toList(sourceList.getModel());
	}
	
	public void setDestinationItems(List items) {
		destinationList.setModel(new ArrayListModel(items));
	}
	
	public List getDestinationItems() {
		return toList(destinationList.getModel());
	}
	
	// LAYOUT *****************************************************************************
	
	public void doLayout() {
		AbsoluteLayout.doLayout_TripleWithFixedCenter(this, sourceScrollPane, arrowsPanel, destinationScrollPane, 2);
	}
	
	// INNER CLASSES ******************************************************************************
	
	public static class ArrayListModel implements ListModel {
		private Object[] items;
		
		public ArrayListModel(List items) {
			// toArray takes a snapshot, so the model does not follow later changes to the list.
			this.items = items.toArray();
		}
		
		public ArrayListModel(Object[] items) {
			this.items = items;
		}
		
		public Object[] accessArray() {
			// Returns the backing array itself. moveSelectedItems only reads it and builds new
			// arrays.
			return items;
		}
		
		public int getSize() {
			return items.length;
		}
		
		public Object getElementAt(int index) {
			return items[index];
		}
		
		/**
		 * No listeners are kept, so the JList is never told of content changes. Contents change
		 * only when a new model is installed with setModel.
		 */
		public void addListDataListener(ListDataListener l) {
			
		}
		
		public void removeListDataListener(ListDataListener l) {
			
		}
	}
	
	private class ListTransitionAdapter extends EliteMouseAdapter
	{
		private JList   source;
		private JList   destination;
		private AbstractButton button;
		
		private ListTransitionAdapter(JList fromList, JList toList, AbstractButton but) {
			source      = fromList;
			destination = toList;
			button      = but;
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// getSelectedIndex is -1 when nothing is selected. The first press then
					// selects every item, and a second press moves them.
					if (source.getSelectedIndex() != -1) {
						moveSelectedItems();
					} else {
						// nothing selected yet: select everything
						source.setSelectionInterval(0, source.getModel().getSize() - 1);
					}
				}
			});
		}
		
		protected void leftPressed(MouseEvent evt) {
			// Only a double-click of the left button moves items. Single clicks are left to the
			// JList's normal selection handling.
			if (isEnabled() && evt.getClickCount() == 2) {
				moveSelectedItems();
			}
		}
		
		private void moveSelectedItems() {
			// get current selection source -> destination
			int[] selected = source.getSelectedIndices();
			// get current data from both sides
			Object[] srcItems  = ((ArrayListModel)source.getModel()).accessArray();
			Object[] destItems = ((ArrayListModel)destination.getModel()).accessArray();
			// build new models
			int selSize = selected.length;
			Object[] newSrc  = new Object[srcItems.length - selSize];
			Object[] newDest = new Object[destItems.length + selSize];
			// copy dest items across
			System.arraycopy(destItems, 0, newDest, 0, destItems.length);
			int selIdx = 0;
			int uns    = 0;
			int ed     = destItems.length;
			boolean allDone = selSize == 0;
			// Example: source [a,b,c,d], selected {1,3}, destination [x]. Here b and d are
			// appended, giving [x,b,d], and the source becomes [a,c], with order kept on both
			// sides.
			for (int n = 0; n < srcItems.length; n++) {
				// allDone stops selected[selIdx] from being read past the last selected index, or
				// at all when nothing is selected.
				if (!allDone && n == selected[selIdx]) {
					// we need to move this one
					newDest[ed++] = srcItems[n];
					selIdx++;
					if (selIdx >= selected.length) allDone = true;
				} else {
					// move this one to the unselected buffer
					newSrc[uns++] = srcItems[n];
				}
			}
			// construct the new models
			source.setModel(new ArrayListModel(newSrc));
			destination.setModel(new ArrayListModel(newDest));
			// Fires once per move, after both models are replaced, so listeners see the final
			// contents of both lists.
			notifyChangeListeners();
		}
	}
}
