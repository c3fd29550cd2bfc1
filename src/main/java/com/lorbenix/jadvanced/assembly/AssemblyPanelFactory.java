/*
 * Turns a tree of zone models into one Swing view in which each model is a bordered box, and the
 * boxes of its inputs stand before it in the same row, joined by lines to labelled slots. assemble
 * walks the tree depth first and commits each child panel before its parent commits, so the
 * parent's line positions come from final child heights. layout then nests the panels in
 * trailing-aligned flow rows and vertical columns, and appends an arrow and an optional bordered
 * header. Padding, line width, colour and font are read when panels are built, so set them before
 * calling newAssemblyPanel.
 */
package com.lorbenix.jadvanced.assembly;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.lorbenix.jadvanced.graphics.GLib;
import com.lorbenix.jadvanced.panel.PanelFactory;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AssemblyPanelFactory {

    /**
     * Copied into each zone panel when it is built, but read by default arrows every time they
     * paint, so a later change recolours arrows on repaint and leaves existing zone panels as they
     * were.
     */
    private Color lineColor;

    private int padding;

    private int lineWidth;

    private Font inputFont;

    private boolean rootPanelVisible;

    /**
     * Used in place of the default arrow; a custom component is added as it is to each panel that
     * layout builds.
     */
    private Component rootPanel;

    //////////////////////////////////////////////////////////////////////////

    public AssemblyPanelFactory(){
        this(10,20);
    }

    public AssemblyPanelFactory(int padding,int lineWidth){
        this.padding = padding;
        this.lineWidth = lineWidth;
        this.lineColor = Color.GRAY;
        this.inputFont = new Font("Dialog",Font.PLAIN,10);
        this.rootPanelVisible = true;
        this.rootPanel = new DefaultRootPanel();
    }

    //////////////////////////////////////////////////////////////////////////

    public void setRootPanelVisible(boolean val){
        rootPanelVisible = val;
    }

    public void setRootPanel(Component p){
        rootPanel = p;
    }

    public void setInputFont(Font f){
        this.inputFont = f;
    }

    public void setLineColor(Color color){
        this.lineColor = color;
    }

    public Component newAssemblyPanel(AssemblyZoneModel model){
        return newAssemblyPanel(model,null);
    }

    public Component newAssemblyPanel(AssemblyZoneModel model,Component header){
        AssemblyZonePanel asm = assemble(model);
        JPanel totalPanel = PanelFactory.newClearPanel();
        totalPanel.add(layout(asm,header),BorderLayout.CENTER);
        return totalPanel;
    }

    //////////////////////////////////////////////////////////////////////////

    protected AssemblyZonePanel assemble(AssemblyZoneModel model){
        AssemblyZonePanel assemblyPanel =
            new AssemblyZonePanel(model,padding,lineWidth,inputFont);
        assemblyPanel.setLineColor(lineColor);
        // Only input models recurse. Names and models pair by position, each name taking the next
        // model, so the model list needs at least as many entries as there are names. A null model
        // list means no inputs, even when names exist.
        if(model instanceof InputAssemblyZoneModel){
            InputAssemblyZoneModel inputZoneModel = (InputAssemblyZoneModel)model;
        	List iModels = inputZoneModel.getInputModels();
            AssemblyZoneModel aModel;
            if(iModels!=null){
                Iterator itr = iModels.iterator();
                for(Object n:inputZoneModel.getInputNames()){
                    aModel = (AssemblyZoneModel)itr.next();
                    assemblyPanel.addInput(n.toString(),assemble(aModel));
                }
            }
        }
        // Must follow every addInput, because commit turns the children's preferred heights into
        // line start points.
        assemblyPanel.commit();
        return assemblyPanel;
    }

    protected JComponent layout(AssemblyZonePanel rootZone,Component header){
        // A trailing flow with no gaps puts the tree, then the arrow, then the header side by side
        // in one row.
        JPanel p = PanelFactory.newClearPanel(flowLayout());
        p.add(recursiveLayout(rootZone));
        if(rootPanelVisible){
            // A component has one parent, so each panel gets its own default arrow.
            p.add(rootPanel instanceof DefaultRootPanel ? new DefaultRootPanel() : rootPanel);
        }
        if(header!=null){
            p.add(buildHeader(header));
        }
        return p;
    }

    protected Component buildHeader(Component comp){
        JPanel p = PanelFactory.newClearPanel();
        p.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        p.add(comp,BorderLayout.CENTER);
        return p;
    }

    protected JComponent recursiveLayout(AssemblyZonePanel parent){
        // Each subtree is one row holding a column of its input subtrees and then the zone itself,
        // so inputs come before the zone they feed; a zone without inputs is just its own panel.
        JPanel parentPanel = PanelFactory.newClearPanel(flowLayout());
        List inputs;
        if(parent.hasInputs()){
            Container inputsPanel = PanelFactory.newClearPanel(verticalLayout());
            inputs = parent.getInputs();
            AssemblyZonePanel aPanel;
            for(Iterator itr=inputs.iterator(); itr.hasNext();){
                aPanel = (AssemblyZonePanel)itr.next();
                inputsPanel.add(recursiveLayout(aPanel));
            }
            parentPanel.add(inputsPanel);
        }
        parentPanel.add(parent);
        return parentPanel;
    }

    private static LayoutManager flowLayout(){
        return new FlowLayout(FlowLayout.TRAILING,0,0);
    }

    private static LayoutManager verticalLayout(){
        return new VerticalFlowLayout(0,0,0,true,false);
    }

    //////////////////////////////////////////////////////////////////////////

    private class DefaultRootPanel extends JPanel{

        DefaultRootPanel(){
            setOpaque(false);
            setPreferredSize(new Dimension(20,10));
        }

        /**
         * With the default 20 by 10 size, y is 5, x2 is 19 and xa is 14. The shaft runs from (0,5)
         * to (19,5), and the head strokes go back to (14,0) and (14,9), so the head's depth is
         * half the height.
         */
        protected void paintComponent(Graphics g){
            Dimension s = getSize();
            Graphics2D g2 = (Graphics2D)g;
            int y = s.height / 2;
            int y2 = s.height - 1;
            int x2 = s.width - 1;
            int xa = x2 - y;
            GLib.setAA(g2,true);
            g2.setStroke(new BasicStroke(2));
            g2.setColor(lineColor);
            // arrow pointing right
            g2.drawLine(0,y,x2,y);
            g2.drawLine(x2,y,xa,0);
            g2.drawLine(x2,y,xa,y2);
            GLib.setAA(g2,false);
        }

    }

}
