/*
 * Draws a drop slot for an assembly line: a label image centred between two horizontal lines, with
 * a coloured band behind the label while a drag hovers over it. Feedback arrives through the
 * listener callbacks: dragEntered sets the drag state and repaints, and dragExited clears it.
 * Drops pass through the inner adapter to receiveZone, which subclasses implement, with getIndex
 * giving the slot's position. addDataFlavor hands a flavour to the adapter's allowed set.
 */
package com.lorbenix.jadvanced.assembly.line;

import com.lorbenix.jadvanced.dnd.DnDDropAdapter;
import com.lorbenix.jadvanced.dnd.DnDFeedbackDropAdapter;
import com.lorbenix.jadvanced.dnd.DnDFeedbackListener;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public abstract class AssemblyLineDropTarget extends JComponent
    implements DnDFeedbackListener {

    private AssemblyLineMVC mvc;

    private int index;

    private DnDDropAdapter dropAdapter;

    // -1: no drag, 1: valid drag, 0: invalid drag
    private int dragState;

    private BufferedImage dropImage;

    //////////////////////////////////////////////////////////////////////////

    private static final Color DEFAULT_VALID_COLOR = Color.GREEN;

    private static final Color DEFAULT_INVALID_COLOR = Color.RED;

    //////////////////////////////////////////////////////////////////////////

    private Color colorValid, colorInvalid;

    //////////////////////////////////////////////////////////////////////////

    public AssemblyLineDropTarget(AssemblyLineMVC mvc,int index){
        this.mvc = mvc;
        this.index = index;

        dragState = -1;
        setForeground(Color.BLACK);
        setFont(new Font("Dialog",Font.PLAIN,10));
        // The label image captures the font and foreground current when it is made, and is rebuilt
        // only here and in setFont.
        dropImage = updateDropImage();


        colorValid = DEFAULT_VALID_COLOR;
        colorInvalid = DEFAULT_INVALID_COLOR;

        dropAdapter = new Dropper();
        // The DropTarget constructor registers itself on this component, so the new object needs
        // no field.
        new DropTarget(this,dropAdapter);
    }

    //////////////////////////////////////////////////////////////////////////

    public void setColorValid(Color c){colorValid=c;}

    public void setColorInvalid(Color c){colorInvalid=c;}

    public int getIndex(){return index;}

    //////////////////////////////////////////////////////////////////////////

    protected BufferedImage updateDropImage(){
        return JAdvImageFactory.newLabelImage("DRAG HERE",getFont(),getForeground());
    }

    public void addDataFlavor(DataFlavor f){
        dropAdapter.addFlavorAllowed(f);
    }

    public void setFont(Font f){
        super.setFont(f);
        dropImage = updateDropImage();
    }

    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        Dimension s = getSize();
        int xMid = s.width/2;
        int yMid = s.height/2;
        Graphics2D g2 = (Graphics2D)g;
        int dw = dropImage.getWidth();
        int dh = dropImage.getHeight();
        int dx = xMid-dw/2;
        int dy = yMid-dh/2;
        // For a 60 by 12 label in a 200 by 70 target, the image sits at (70,29) and the band
        // covers rows 22 to 46, which is 7 rows above the image and 6 below it. x1 is 32, so the
        // left line ends at x 66 and the right line starts at 132.
        int dyc = (dy-(dh/2)-1);
        int dhc = (dh*2)+1;
        if(dragState==-1){
            g2.drawImage(dropImage,dx,dy,this);
        } else if(dragState==1){
            g2.setColor(colorValid);
            g2.fillRect(dx,dyc,dw,dhc);
            g2.drawImage(dropImage,dx,dy,this);
        } else if(dragState==0){
            g2.setColor(colorInvalid);
            g2.fillRect(dx,dyc,dw,dhc);
            g2.drawImage(dropImage,dx,dy,this);
        }
        // The line is a twentieth of the height thick and never less than 1, so a height of 70
        // gives 3.
        int thickness = Math.max(1,s.height/20);
        g2.setStroke(new BasicStroke(thickness));
        g2.setColor(getForeground());
        int x1 = (dw/2)+2;
        g2.drawLine(0,yMid,xMid-x1-2,yMid);
        g2.drawLine(xMid+x1,yMid,s.width-1,yMid);
    }

    //////////////////////////////////////////////////////////////////////////

    public void dragEntered(boolean action){
        // true paints the valid-colour band and false the invalid one; the label is drawn over
        // either band.
        if(action){
            dragState = 1;
        } else {
            dragState = 0;
        }
        repaint();
    }

    public void dragEntered(int actions){
        throw new UnsupportedOperationException("code not supported");
    }

    public void dragExited(){
        dragState = -1;
        repaint();
    }

    /**
     * Called on a drop with the dropped data; its result is what the adapter's drop logic returns.
     */
    protected abstract boolean receiveZone(Transferable transfer);

    //////////////////////////////////////////////////////////////////////////

    public void dispose(){
        mvc = null;
    }

    //////////////////////////////////////////////////////////////////////////

    private class Dropper extends DnDFeedbackDropAdapter {

        private Dropper(){
            super(AssemblyLineDropTarget.this);
        }

        protected boolean dropLogic(DropTargetDropEvent event,Transferable trans){
            return receiveZone(trans);
        }

    }

}
