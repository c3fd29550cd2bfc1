/*
 * Shows a snapshot of an AWT component that the user can zoom with the mouse wheel, pan by
 * dragging and reset by double-clicking. assignComponent paints the component into a buffered
 * image, and paintComponent then draws it scaled by the factor at zoomIndex. The scaled image is
 * centred on any axis where it is smaller than the panel and shifted by offset otherwise. The two
 * inner listeners change zoomIndex and offset and then repaint, while scaledImage caches the
 * scaled copy, so every zoom change or new snapshot must clear it. export writes the snapshot as a
 * GIF.
 */
package com.lorbenix.jadvanced.graphics;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.jadvanced.encoder.GifEncoder;
import com.lorbenix.jadvanced.encoder.ImageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JPanel;

public class ComponentImageViewer extends JPanel {

    /**
     * Snapshot of the component; it stays null until assignComponent runs, and nothing is drawn
     * while it is null.
     */
    private BufferedImage image;
    /**
     * Cached scaled copy for the current zoom; null means it is rebuilt on the next paint.
     */
    private Image scaledImage;
    private int zoomIndex;
    private int defaultZoomIndex;
    private float[] zoomFactors;
    private Point offset;

    public ComponentImageViewer() {
       
        Dragger dragger = new Dragger();
        addMouseListener(dragger);
        addMouseMotionListener(dragger);
        addMouseWheelListener(new Zoomer());

        setCursor(new Cursor(Cursor.MOVE_CURSOR));
        
        // Factors run from largest to smallest, so a larger index zooms out; index 2 is 1.0, so
        // the viewer starts at 100%.
        setZoomFactors(new float[] {
            2.0f,1.5f,1.0f,0.9f,0.8f,0.7f,0.6f,0.5f,0.4f,0.3f,0.2f,0.1f}, 2);

        offset = new Point(0,0);
    }
    
    /**
     * defaultZoomIndex must be a valid index into zoomFactors, since paint reads the factor at
     * that index and a double-click returns to it.
     */
    public void setZoomFactors(float[] zoomFactors, int defaultZoomIndex) {
        this.zoomFactors = zoomFactors;
        this.defaultZoomIndex = defaultZoomIndex;
        zoomIndex = defaultZoomIndex;
    }
  
    public void assignComponent(Component component) {
        Dimension size = component.getSize();
        
        if(size.width < 1 || size.height < 1) {
            throw new IllegalArgumentException("Component must have a positive size");
        }
        // The image is filled with this panel's background first, so areas the component leaves
        // unpainted show that colour.
        image = JAdvImageFactory.newFilled(size.width, size.height, this.getBackground());             
        component.paint(image.getGraphics());
        // Clearing the cache makes the next paint scale the new snapshot.
        scaledImage = null;
    }
    
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        if (image == null) {
            return;
        }

        paintImage(image, g);
    }

    protected void paintImage(Image image, Graphics g) {

        float zoomFactor = zoomFactors[zoomIndex];
 
        int imgWidth  = this.image.getWidth();
        int imgHeight = this.image.getHeight();

        int x = offset.x;
        int y = offset.y;
        
        // Example: a 400x300 snapshot at 0.5 becomes 200x150, and in a 500x400 panel it is drawn
        // at (150,125).
        int scaledWidth = (int) (imgWidth * zoomFactor);
        int scaledHeight = (int) (imgHeight * zoomFactor);
        
        Dimension size = getSize();
        
        if(scaledWidth < size.width) {
            x = (size.width - scaledWidth) / 2;
            // While the image fits across the panel, horizontal dragging is discarded so the image
            // stays centred.
            offset.x = 0;  // prevents jumping side to side
        }
 
        if(scaledHeight < size.height) {
            y = (size.height -scaledHeight) / 2;
            offset.y = 0;  // prevents jumping side to side
        }
      
        // SCALE_SMOOTH scaling runs once per zoom level and is reused for every later repaint,
        // including repaints during drags.
        if (scaledImage == null) {
            scaledImage = this.image.getScaledInstance(
                scaledWidth,
                scaledHeight,
                Image.SCALE_SMOOTH);
        }
        
        g.drawImage(scaledImage, x, y, this);
        g.setColor(Color.BLACK);
        // Zoom label in the top-left corner; a factor of 0.9 shows as "90%".
        g.drawString(Integer.toString((int)(zoomFactor * 100))+"%",5,15);
    }
    
    /**
     * Requires a prior assignComponent; it writes the unscaled snapshot whatever the current zoom.
     */
    public void export(File imageFile) throws IOException {
        Image image = this.image;

        int width  = image.getWidth(this);        
        int height = image.getHeight(this);
        
        FileOutputStream fos = new FileOutputStream(imageFile);
 
        try {      
            ImageEncoder encoder = new GifEncoder(image, fos);
            encoder.setDimensions(width, height);
            encoder.encode();             
        }
        finally {       
            // A failure to close is logged, not thrown, so it cannot replace an exception from
            // encoding.
            try {
                if(fos != null) fos.close();
            }
            catch(Exception e) {
                LoggingManager.severe(
                    ComponentImageViewer.class,
                    "Failed to close FileOutputStream",
                    e
                );
            }
        }
    }
    
    private class Dragger extends MouseAdapter implements MouseMotionListener {

        private Point lastPoint;
        
        public void mousePressed(MouseEvent e) {            
            // Only a double-click acts here; the start of a drag is recorded in mouseDragged
            // instead.
            if (e.getClickCount() == 2) {
                zoomIndex = defaultZoomIndex;
                offset.setLocation(0,0);
                scaledImage = null;
                repaint();
            }
        }
        
        public void mouseReleased(MouseEvent e) {
            lastPoint = null;
        }
 
        /**
         * The first drag event after a release only records lastPoint; later ones move offset with
         * the mouse, so going from (10,10) to (15,12) adds (5,2).
         */
        public void mouseDragged(MouseEvent e) {
            Point p = e.getPoint();
            
            if (lastPoint != null) {
                Point delta = new Point(lastPoint.x - p.x, lastPoint.y - p.y);
                offset.translate(-delta.x, -delta.y);
                repaint();
            }
            
            lastPoint = p;
        }

        public void mouseMoved(MouseEvent e) { }
    }


    private class Zoomer implements MouseWheelListener {
        /**
         * Invoked when the mouse wheel is rotated.
         * @see MouseWheelEvent
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            int wheelRotation = e.getWheelRotation();
            // Positive rotation raises the index and so zooms out; the result is clamped to the
            // ends of the table.
            zoomIndex +=  wheelRotation;
            
            if(zoomIndex < 0) {
                zoomIndex = 0;
            }
            else if(zoomIndex >= zoomFactors.length) {
                zoomIndex = zoomFactors.length -1;
            }
            
            scaledImage = null;            
            repaint();
        }
    }

}
