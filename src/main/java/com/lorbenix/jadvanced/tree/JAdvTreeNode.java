/*
 * Tree node that carries its own open, closed and leaf icons, starting from the current
 * look-and-feel defaults. It also has hooks for drag data, a popup menu and a double-click action.
 * Here they return null or do nothing, and subclasses override them to join JAdvTreeAdapter's
 * drag, popup and double-click handling.
 */
package com.lorbenix.jadvanced.tree;

import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class JAdvTreeNode extends DefaultMutableTreeNode
{
	protected Icon _iconOpen;
	protected Icon _iconClosed;
	protected Icon _iconLeaf;

	public JAdvTreeNode()
	{
		// A throwaway renderer is created only to read the default icons.
		final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		_iconOpen = renderer.getOpenIcon();
		_iconClosed = renderer.getClosedIcon();
		_iconLeaf = renderer.getLeafIcon();
	}

	public JAdvTreeNode(Object userObj)
	{
		this();
		setUserObject(userObj);
	}

	public Icon getIcon_Open() {return _iconOpen;}
	public void setIcon_Open(Icon open) {_iconOpen = open;}
	public Icon getIcon_Closed() {return _iconClosed;}
	public void setIcon_Closed(Icon close) {_iconClosed = close;}
	public Icon getIcon_Leaf() {return _iconLeaf;}
	public void setIcon_Leaf(Icon leaf) {_iconLeaf = leaf;}

	/**
	 * A null result means no drag data or no menu; the adapter checks for a null menu before
	 * showing it.
	 */
	public Transferable getTransferable(){return null;}
	public JPopupMenu buildPopupMenu(){return null;}
	public void recognizeTrigger(){}
}
