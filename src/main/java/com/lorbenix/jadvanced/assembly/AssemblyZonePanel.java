/*
 * Builds one zone's box: the model's content inside a one-pixel black border, with padding above
 * and below. For input models it adds a column of labelled grey receiver slots on the box's left,
 * plus a strip further left in which a line runs from the middle of each input's band to that
 * input's slot. Inputs go in through addInput. commit then derives the line start points from the
 * inputs' preferred heights and fixes this panel's preferred size, so it must run once, after
 * every input is final.
 */
package com.lorbenix.jadvanced.assembly;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.lorbenix.jadvanced.graphics.GLib;
import com.lorbenix.jadvanced.panel.PanelFactory;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class AssemblyZonePanel extends JPanel {

    private AssemblyZoneModel model;

    private JComponent content;

    private JComponent contentFrame;
    
    private JComponent centerPanel;

    private JPanel zonePanel;

    private JPanel inputsPanel;

    private InputLinePanel inputLinePanel;

    private int padding = 10;

    private int lineWidth = 20;

    private ArrayList inputNames;

    /**
     * These are child zone panels, kept parallel to inputReceivers: the nth input's line ends at
     * the nth receiver.
     */
    private ArrayList inputs;

    private ArrayList inputReceivers;

    private Font inputFont;

    private Color lineColor;

    //////////////////////////////////////////////////////////////////////////

    public AssemblyZonePanel(AssemblyZoneModel model){
        this(model,10,20,new Font("Dialog",Font.PLAIN,10));
    }

    public AssemblyZonePanel(AssemblyZoneModel model,int padding,
                             int lineWidth,Font font){
        super(new BorderLayout());
        this.padding = padding;
        this.lineWidth = lineWidth;
        this.inputFont = font;
        this.lineColor = Color.GRAY;
        setOpaque(false);
        Border b = BorderFactory.createEmptyBorder(this.padding,0,this.padding,0);
        setBorder(b);
        content = model.getContent();
        contentFrame = PanelFactory.newClearPanel();
        b = BorderFactory.createLineBorder(Color.BLACK,1);
        contentFrame.setBorder(b);
        contentFrame.add(content,BorderLayout.CENTER);
        zonePanel = PanelFactory.newClearPanel();
        zonePanel.add(contentFrame,BorderLayout.CENTER);
        inputNames = new ArrayList();
        inputs = new ArrayList();
        // The receiver column, line strip and receiver list exist only for input models, so
        // addInput needs such a model.
        if(model instanceof InputAssemblyZoneModel){
            inputsPanel = PanelFactory.newClearPanel(verticalLayout());
            zonePanel.add(inputsPanel,BorderLayout.WEST);
            inputLinePanel = new InputLinePanel();
            // A height of 0 does no harm: in the WEST of a BorderLayout the strip is stretched to
            // this panel's height and only its preferred width counts.
            inputLinePanel.setPreferredSize(new Dimension(this.lineWidth,0));
            inputReceivers = new ArrayList();
        }
        centerPanel = PanelFactory.newClearPanel(verticalLayout());
        centerPanel.add(zonePanel);
        add(centerPanel,BorderLayout.CENTER);
        if(inputLinePanel!=null){
            add(inputLinePanel,BorderLayout.WEST);
        }
    }

    //////////////////////////////////////////////////////////////////////////

    void setLineColor(Color color){
        lineColor = color;
    }

    //////////////////////////////////////////////////////////////////////////

    private static LayoutManager verticalLayout(){
        return new VerticalFlowLayout(1,0,0,true,false);
    }

    //////////////////////////////////////////////////////////////////////////

    void addInput(String name,AssemblyZonePanel panel){
        inputNames.add(name);
        inputs.add(panel);
        InputReceiverPanel r = new InputReceiverPanel(name);
        inputsPanel.add(r);
        inputReceivers.add(r);
    }

    ArrayList getInputs(){
        return inputs;
    }

    boolean hasInputs(){
        return !inputs.isEmpty();
    }

    /**
     * Stacks the children's preferred heights top to bottom and starts each line at the middle of
     * its child's band. With padding 10 and children 40 and 60 tall, the lines start at y 10 and
     * 60, span ends at 100, and the preferred height becomes at least 100. Subtracting padding
     * converts the point to the strip's coordinates, which begin below this panel's top padding. A
     * second commit would add every line again.
     */
    void commit(){
        int span = 0;
        Iterator itr;
        Dimension size = getPreferredSize();
        if(hasInputs()){
            itr = inputReceivers.iterator();
            for(Iterator itr2=inputs.iterator(); itr2.hasNext();){
                int h = ((AssemblyZonePanel)itr2.next()).getPreferredSize().height;
                inputLinePanel.addLine(0,span+h/2-padding,(InputReceiverPanel)itr.next());
                span += h;
            }
        }
        size.height = Math.max(size.height,span);
        // Once set, this value is what getPreferredSize returns, instead of a size worked out from
        // the children.
        setPreferredSize(size);
    }

    //////////////////////////////////////////////////////////////////////////

    private class InputReceiverPanel extends JPanel {

        public InputReceiverPanel(String name){
            super(new BorderLayout());
            setBackground(Color.LIGHT_GRAY);
            setBorder(BorderFactory.createLineBorder(Color.BLACK));
            JLabel lbl = new JLabel(name,JLabel.CENTER);
            lbl.setFont(inputFont);
            add(lbl,BorderLayout.CENTER);
        }

    }

    //////////////////////////////////////////////////////////////////////////

    private class InputLinePanel extends JPanel {

        private ArrayList lines;

        public InputLinePanel(){
            setOpaque(false);
            lines = new ArrayList();
        }

        public void addLine(int x,int y,InputReceiverPanel receiver){
            lines.add(new Gump(new Point(x,y),receiver));
        }

        protected void paintComponent(Graphics g){
            Graphics2D g2 = (Graphics2D)g;
            g2.setStroke(new BasicStroke(2));
            g2.setColor(lineColor);
            GLib.setAA(g2,true);
            // Receiver y values are relative to their column, so zonePanel's offset within
            // centerPanel is added to bring them into the strip's coordinates.
            int off = zonePanel.getLocation().y;
            int horEnd = lineWidth - 1;
            int endY;
            for(Iterator itr=lines.iterator(); itr.hasNext();){
                Gump p = (Gump)itr.next();
                endY = p.receiver.getLocation().y + (p.receiver.getPreferredSize().height/2) + off;
                // keep nearly-horizontal lines exactly horizontal
                if(endY+1 == p.point.y){
                    ++endY;
                }
                g2.drawLine(p.point.x,p.point.y,horEnd,endY);
            }
            GLib.setAA(g2,false);
        }

        private class Gump {

            private Point point;

            private InputReceiverPanel receiver;

            private Gump(Point p,InputReceiverPanel r){
                point = p; receiver = r;
            }

        }

    }

}
