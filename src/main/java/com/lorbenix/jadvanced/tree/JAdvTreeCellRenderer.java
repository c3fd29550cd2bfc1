/*
 * Draws tree cells through one shared DefaultTreeCellRenderer and swaps its open, closed and leaf
 * icons on each call. A JAdvTreeNode supplies its own three icons, and any other value gets the
 * saved fallback icons. The fallbacks start as the default renderer's own icons, and the setters
 * can replace them.
 */
package com.lorbenix.jadvanced.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class JAdvTreeCellRenderer implements TreeCellRenderer
{
	private Icon originalOpenIcon;
	private Icon originalClosedIcon;
	private Icon originalLeafIcon;

	/**
	 * Shared by every cell, so the icons are set again on each call; otherwise a JAdvTreeNode's
	 * icons would carry over to the next plain node drawn.
	 */
	private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

	public JAdvTreeCellRenderer()
	{
		originalOpenIcon = defaultRenderer.getOpenIcon();
		originalClosedIcon = defaultRenderer.getClosedIcon();
		originalLeafIcon = defaultRenderer.getLeafIcon();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (value instanceof JAdvTreeNode)
		{
			JAdvTreeNode node = (JAdvTreeNode) value;
			defaultRenderer.setOpenIcon(node.getIcon_Open());
			defaultRenderer.setClosedIcon(node.getIcon_Closed());
			defaultRenderer.setLeafIcon(node.getIcon_Leaf());
		}
		else
		{
			defaultRenderer.setOpenIcon(originalOpenIcon);
			defaultRenderer.setClosedIcon(originalClosedIcon);
			defaultRenderer.setLeafIcon(originalLeafIcon);
		}
		// Text, selection colours and focus drawing are left to the default renderer.
		return defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}

	public void setOriginalOpenIcon(Icon originalOpenIcon)
	{
		this.originalOpenIcon = originalOpenIcon;
	}

	public void setOriginalClosedIcon(Icon originalClosedIcon)
	{
		this.originalClosedIcon = originalClosedIcon;
	}

	public void setOriginalLeafIcon(Icon originalLeafIcon)
	{
		this.originalLeafIcon = originalLeafIcon;
	}
}
