/*
 * Stand-in for the VerticalFlowLayout of JBuilder's jbcl library, which Maven Central does not
 * serve. Written from this project's callers alone: it stacks the children top to bottom.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Children are stacked in add order at their preferred heights, vgap apart. align 0 puts the stack
 * at the top, 1 centres it vertically. hfill stretches each child to the inner width less hgap;
 * vfill stretches the last child over the height left.
 */
public class VerticalFlowLayout implements LayoutManager {

    private static final int MIDDLE = 1;

    private int align;
    private int hgap;
    private int vgap;
    private boolean hfill;
    private boolean vfill;

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
                count++;
            }
            if (count > 1) {
                height += (count - 1) * vgap;
            }
            Insets in = parent.getInsets();
            return new Dimension(width + hgap + in.left + in.right, height + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int innerWidth = parent.getWidth() - in.left - in.right - hgap;
            int innerHeight = parent.getHeight() - in.top - in.bottom;
            int last = -1;
            int total = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    total += (last == -1 ? 0 : vgap) + c.getPreferredSize().height;
                    last = i;
                }
            }
            int y = in.top;
            if (align == MIDDLE && !vfill && total < innerHeight) {
                y += (innerHeight - total) / 2;
            }
            for (int i = 0; i <= last; i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                int w = hfill ? innerWidth : Math.min(d.width, innerWidth);
                int h = d.height;
                if (vfill && i == last) {
                    h = Math.max(h, in.top + innerHeight - y);
                }
                c.setBounds(in.left + hgap / 2, y, w, h);
                y += h + vgap;
            }
        }
    }
}
