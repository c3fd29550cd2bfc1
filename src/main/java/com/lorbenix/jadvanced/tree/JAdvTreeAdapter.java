/*
 * Wires a JTree for single selection and adds handlers that act on the selected node when it is a
 * JAdvTreeNode: a popup menu, a double-click action and copy drags. A selection listener keeps
 * selectedNode in step with the tree's lead selection, and the popup, double-click and drag
 * handlers all read that shared field instead of asking the tree again. The popup handler first
 * selects the row under the mouse, so the listener updates selectedNode before the menu is built.
 * Each handler comes from a protected build method, so a subclass can replace one without changing
 * the constructor.
 */
package com.lorbenix.jadvanced.tree;

import com.lorbenix.jadvanced.dnd.DnDDragAdapter;
import com.lorbenix.jadvanced.event.EliteMouseAdapter;
import com.lorbenix.jadvanced.event.MousePopupAdapter;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JAdvTreeAdapter
{
	private MouseListener mouseListener;
	private KeyListener keyListener;
	private JTree tree;
	/**
	 * Last node reported by the selection listener; null when nothing is selected or the selected
	 * object is not a DefaultMutableTreeNode.
	 */
	private DefaultMutableTreeNode selectedNode;

	public JAdvTreeAdapter(JTree tree)
	{
		this.tree = tree;
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.addTreeSelectionListener(buildTreeSelectionListener());
		this.tree.addMouseListener(buildMousePopupAdapter());
		this.tree.addMouseListener(buildMouseClickAdapter());
		// Drags that start on the tree are offered as copy operations, with the data supplied
		// through buildDnDDragAdapter.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.tree,DnDConstants.ACTION_COPY, buildDnDDragAdapter());
	}

	protected DnDDragAdapter buildDnDDragAdapter()
	{
		return new DnDDragAdapter()
		{
			protected Transferable getTransferable()
			{
				// Yields null when nothing is selected or the selection is not a JAdvTreeNode.
				if(selectedNode!=null && selectedNode instanceof JAdvTreeNode)
					return ((JAdvTreeNode)selectedNode).getTransferable();
				return null;
			}
		};
	}
	
	protected TreeSelectionListener buildTreeSelectionListener()
	{
		return new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// The new lead path is null when the selection is cleared, which resets
				// selectedNode.
				TreePath path = e.getNewLeadSelectionPath();
				if (path == null)
					selectedNode = null;
				else
				{
					Object node = path.getLastPathComponent();
					if (node instanceof DefaultMutableTreeNode)
						selectedNode = (DefaultMutableTreeNode) node;
					else
						selectedNode = null;
				}
			}
		};
	}
	
	protected MouseListener buildMousePopupAdapter()
	{
		return new Popup();
	}

	protected MouseListener buildMouseClickAdapter()
	{
		return new DoubleClicker();
	}
	
	protected class Popup extends MousePopupAdapter
	{
		protected void maybeShowPopup(MouseEvent e)
		{
			// Select the row under the mouse before the popup is shown.
			int selRow = tree.getClosestRowForLocation(e.getX(), e.getY());
			TreePath selPath = tree.getPathForRow(selRow);
			// The row is reselected only when it is not already selected, which avoids firing a
			// redundant selection event.
			if (!tree.isPathSelected(selPath))
				tree.setSelectionRow(selRow);

			// The menu appears only for the platform's popup gesture with a node selected; a null
			// menu from the node shows nothing.
			if (e.isPopupTrigger() && selectedNode != null)
			{
				JPopupMenu popup = buildPopupMenu();
				if(popup!=null)
					popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		protected JPopupMenu buildPopupMenu()
		{
			if(selectedNode != null && selectedNode instanceof JAdvTreeNode)
				return ((JAdvTreeNode)selectedNode).buildPopupMenu();
			return null;
		}
	}

	protected class DoubleClicker extends EliteMouseAdapter
	{
		private boolean isDoubleClickOnSelectedRow(MouseEvent e)
		{
			// True only when the second click of a double click lands on the lead selection row;
			// for example, click count 2 at row 3 while row 3 holds the lead selection.
			return(e.getClickCount()==2 && tree.getClosestRowForLocation(e.getX(), e.getY())==tree.getSelectionModel().getLeadSelectionRow());
		}
		protected void leftClicked(MouseEvent e)
		{
			// An instanceof test on null is false, so an empty selection never runs the node's
			// action.
			if (selectedNode instanceof JAdvTreeNode && isDoubleClickOnSelectedRow(e))
			{
				((JAdvTreeNode)selectedNode).recognizeTrigger();
			}
		}
	}
	
	
}
