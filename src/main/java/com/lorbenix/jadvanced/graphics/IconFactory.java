/*
 * Builds Swing ImageIcons by drawing with Graphics2D onto a new buffer from
 * JAdvImageFactory.newImageARGB and wrapping that buffer. The icons are text, scaled images,
 * side-by-side or overlaid composites, a checkerboard, polygons, folders and simple action and
 * shape glyphs. Several methods reuse one another: every triangle except the south one goes
 * through newPolygonIcon, the south triangle flips the north one, and newMoveLeft mirrors
 * newMoveRight. Loading by file name falls back to the checkerboard. No state is held, so calls
 * may come in any order.
 */
package com.lorbenix.jadvanced.graphics;

import com.lorbenix.jadvanced.graphics.paint.CheckerboardTexturePaint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A Factory of image Icons for use with JComponents
 * 
 * 
 */
public class IconFactory {
    /**
     * Private so the outer class cannot be instantiated; its members are all static.
     */
    private IconFactory() {
    }
    
    /**
     * Returns a plain Icon displaying a given text
     */
    public static ImageIcon newTextIcon
        ( String text
        , Color fgColour
        , Font textFont
        ) {
        
        // JAdvImageFactory.newLabelImage takes the font before the colour, the reverse of this
        // method's parameter order.
        return new ImageIcon(JAdvImageFactory.newLabelImage(text, textFont, fgColour));
    }
    
    /**
     * Returns a plain Icon displaying the given message in bold red
     */
    public static ImageIcon newTextIconError(String msg) {
        // Error text always uses a fixed Dialog bold 12 point font in red.
        return newTextIcon
            ( msg
            , Color.red
            , new Font("Dialog", Font.BOLD, 12)
            );
    }
    
    /**
     * Constructs a new Icon of any size from an Image that may
     * be loading in the background.
     */
    public static ImageIcon newImageIcon
        ( Image img
        , Dimension sizeIcon
        , ImageObserver observer
        ) {
        
        // The buffer has exactly the requested size, whatever the source image's own size, so the
        // source is stretched or shrunk to fit.
        BufferedImage buffer = JAdvImageFactory.newImageARGB(sizeIcon.width, sizeIcon.height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        // This nine-argument drawImage scales the whole source rectangle into the destination
        // rectangle. Image.getWidth and getHeight return -1 while the size is not yet known.
        // drawImage paints only what is ready at this moment, and the buffer keeps that state.
        g.drawImage
            ( img
            , 0, 0, sizeIcon.width, sizeIcon.height
            , 0, 0, img.getWidth(observer), img.getHeight(observer)
            , observer);
        
        return new ImageIcon(buffer);
    }
    
    /**
     * Constructs a new Icon of any size from an image file name;
     * failing that a checkerboard pattern will be used.
     * @param name
     * @param sizeIcon forces this size of Icon to be produced
     * @param observer for the creation of Image
     */
    public static ImageIcon newImageIcon
        ( String name
        , Dimension sizeIcon
        , ImageObserver observer
        ) {
        
        //can take null argument and moves on to an alternative source
        if (name == null) {
            // Null is replaced so that the ImageIcon constructor gets a string; whether the load
            // succeeded is then decided by the status check below.
            name = "";
        }
        // ImageIcon(String) waits on a MediaTracker while loading, so the load status is settled
        // when the constructor returns.
        ImageIcon eye = new ImageIcon(name);
        // Any status other than COMPLETE, such as ERRORED or ABORTED, yields a checkerboard of
        // sizeIcon; the observer is not used in that branch.
        if (eye.getImageLoadStatus() != MediaTracker.COMPLETE) {
        	//move onto checkerboard pattern
        	return newCheckerIcon(sizeIcon);
        }
        
        // Delegates to the Image overload so the loaded file is scaled to sizeIcon like any other
        // image.
        return newImageIcon(eye.getImage(), sizeIcon, observer);
    }
    
    /**
     * Joins several icons side by side into a single Icon
     * @param baseIcon leftmost Icon; or <code>null</code>
     * @param listOtherIcons ImageIcons other than the first
     * @param widthGap number of pixels between each 'image'
     * @throws IllegalArgumentException if <code>baseIcon</code> is null and
     * <code>listOtherIcons</code> is null or empty.
     */
    public static ImageIcon newAggregateIcon(ImageIcon baseIcon, List listOtherIcons, int widthGap) {
        // At least one icon must come from somewhere, or there is nothing to size the result by.
        if (baseIcon == null && (listOtherIcons == null || listOtherIcons.isEmpty())) {
            throw new IllegalArgumentException("Please provide at least one icon either via baseIcon or listOtherIcons");
        }
        
        if (baseIcon == null) {
            // With no base icon, the first list element becomes the base and is removed from the
            // caller's list, so that list is changed by this call.
            baseIcon = (ImageIcon) listOtherIcons.remove(0);
        }
        if (listOtherIcons == null) {
            // Substituting an empty list lets the iterations below run without further null
            // checks.
            listOtherIcons = Collections.EMPTY_LIST;
        }
        
        // Height comes from the base icon only: taller later icons are clipped at the bottom, and
        // shorter ones leave empty rows below them.
        int height = baseIcon.getIconHeight();
        // The image count sets the gap count, which is numImage - 1.
        int numImage = listOtherIcons == null ? 1 : 1 + listOtherIcons.size();
        int width = baseIcon.getIconWidth();
        Iterator iterator = listOtherIcons.iterator();
        while (iterator.hasNext()) {
            ImageIcon next = (ImageIcon) iterator.next();
            width += next.getIconWidth();
        }
        // Example: base 16 wide, others 10 and 20, gap 4: width = 16 + 10 + 20 + 2 * 4 = 54.
        width += (numImage - 1) * widthGap; 
        BufferedImage buffer = JAdvImageFactory.newImageARGB(width, height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        int x = 0;
        // The base is drawn at x = 0 with no observer, so only pixels already available are
        // copied.
        g.drawImage(baseIcon.getImage(), x, 0, null);
        // From here width holds the previous icon's width, which each step needs to find the next
        // x.
        width = baseIcon.getIconWidth();
        iterator = listOtherIcons.iterator();
        while (iterator.hasNext()) {
            ImageIcon next = (ImageIcon) iterator.next();
            // Continuing the example: the second icon lands at 0 + 16 + 4 = 20 and the third at 20
            // + 10 + 4 = 34, ending at 54.
            x += width + widthGap;
            g.drawImage(next.getImage(), x, 0, null);
            width = next.getIconWidth();
        }
        return new ImageIcon(buffer);
    }
    
    /**
     * Creates an Icon by stacking the image of one Icon with another.
     */
    public static ImageIcon newMergedIcon
        ( ImageIcon imgBase
        , ImageIcon imgOverlay
        , boolean fCrossOverpoint) {
        
        // The flag and the trailing 0 are passed through to JAdvImageFactory.newStackedImage
        // unchanged.
        return new ImageIcon
            ( JAdvImageFactory.newStackedImage
                ( imgBase.getImage()
                , imgOverlay.getImage()
                , fCrossOverpoint
                , 0
                )
            );
    }
    
    /**
     * Copies the Image from <code>imgOverlay</code> to the top of
     * <code>imgBase</code> starting a the top-left corner.
     */
    public static ImageIcon newOverlayIcon
        ( ImageIcon imgBase
        , ImageIcon imgOverlay
        , ImageObserver observer
        ) {
        
        // The result takes the base icon's size; any part of a larger overlay beyond its right or
        // bottom edge is clipped.
        BufferedImage buffer = JAdvImageFactory.newImageARGB
            ( imgBase.getIconWidth(), imgBase.getIconHeight()
            );
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        // Order matters: the base is drawn first so the overlay covers it where they overlap.
        g.drawImage(imgBase.getImage(), 0, 0, observer);
        g.drawImage(imgOverlay.getImage(), 0, 0, observer);
        
        return new ImageIcon(buffer);
    }
    
    /**
     * Same as <code>newOverlayIcon()</code> except this method centres the Image.
     */
    public static ImageIcon newCenteredOverlayIcon
        ( ImageIcon imgBase
        , ImageIcon imgOverlay
        , ImageObserver observer
        ) {
        
        BufferedImage buffer = JAdvImageFactory.newImageARGB
            ( imgBase.getIconWidth(), imgBase.getIconHeight()
            );
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        g.drawImage(imgBase.getImage(), 0, 0, observer);
        // This point holds the size difference, not the centre; it is halved when drawing.
        Point centreStart = new Point
            ( imgBase.getIconWidth() - imgOverlay.getIconWidth()
            , imgBase.getIconHeight() - imgOverlay.getIconHeight()
            );
        // Example: base 32x32, overlay 16x16: difference 16,16, drawn at 8,8. An odd difference
        // such as 5 truncates to 2. A larger overlay gives negative offsets, overhangs both sides
        // equally and is clipped.
        g.drawImage(imgOverlay.getImage(), centreStart.x / 2, centreStart.y / 2, observer);
        
        return new ImageIcon(buffer);
    }
    
    /**
     * Creates a chequerboard cyclic pattern
     *  
     */
    public static ImageIcon newCheckerIcon(Dimension sizeImage) {
        BufferedImage buffer = JAdvImageFactory.newImageARGB(sizeImage.width, sizeImage.height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        // The checker texture paint replaces any solid colour, so fillRect below covers the whole
        // buffer in alternating light gray and white.
        g.setPaint(new CheckerboardTexturePaint(5, Color.LIGHT_GRAY, Color.WHITE));
        g.fillRect(0, 0, sizeImage.width, sizeImage.height);
        
        return new ImageIcon(buffer);
    }

    /**
     * Creates any icon with any polygon shape.
     * 
     * @param pointsPolygon specifies the shape using screen coordinates
     */
    public static ImageIcon newPolygonIcon(Dimension sizeImage, Point[] pointsPolygon, Color fillColour) {
        // A null array is rejected as well as one with fewer than three points.
        if (pointsPolygon == null || pointsPolygon.length < 3) {
            throw new IllegalArgumentException("Polygon must have at least 3 points");
        }
        
        BufferedImage buffer = JAdvImageFactory.newImageARGB(sizeImage.width, sizeImage.height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        
        g.setColor(fillColour);
        // Polygon needs parallel x and y arrays, so the Point array is split into two.
        int numPoints = pointsPolygon.length;
        int[] xPoints = new int[numPoints];
        int[] yPoints = new int[numPoints];
        for (int i = 0; i < numPoints; i++) {
            xPoints[i] = pointsPolygon[i].x;
            yPoints[i] = pointsPolygon[i].y;
        }
        // The shape is filled only, with no outline; vertices outside the buffer are clipped.
        g.fill(new Polygon(xPoints, yPoints, numPoints));
        return new ImageIcon(buffer);
    }
    
    /**
     * Points right: a vertical edge on the left column and an apex at mid-height of the right
     * column. For 10x8 the vertices are (0,0), (0,7), (9,4). The -1 keeps vertices on the last
     * pixel row and column.
     */
    public static ImageIcon newTriangleIcon_E(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point(0, 0), new Point(0, sizeImage.height - 1), new Point(sizeImage.width - 1, sizeImage.height / 2)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * Mirror of the east triangle: a vertical edge on the right column and an apex on the left
     * column.
     */
    public static ImageIcon newTriangleIcon_W(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point(sizeImage.width - 1, 0), new Point(sizeImage.width - 1, sizeImage.height - 1), new Point(0, sizeImage.height / 2)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * Points up: apex at the top centre and the base along the bottom row.
     */
    public static ImageIcon newTriangleIcon_N(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point(sizeImage.width / 2, 0), new Point(sizeImage.width - 1, sizeImage.height - 1), new Point(0, sizeImage.height - 1)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }
    
    /**
     * Built by flipping the north triangle vertically rather than from its own points, so the apex
     * ends up at the bottom centre.
     */
    public static ImageIcon newTriangleIcon_S(Dimension sizeImage, Color fillColour) {
    	return newFlippedIcon(newTriangleIcon_N(sizeImage, fillColour));
    }

    /**
     * Tip at the top-left corner; the 0.3 fractions are truncated, so for 20x20 the vertices are
     * (0,0), (19,6), (6,19).
     */
    public static ImageIcon newTriangleIcon_NW(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point(0, 0), new Point(sizeImage.width - 1, (int) (sizeImage.height * 0.3)), new Point((int) (sizeImage.width * 0.3), sizeImage.height - 1)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * For 20x20 the vertices are (0,6), (19,0), (14,19), putting the sharp tip at the top-right
     * corner.
     */
    public static ImageIcon newTriangleIcon_NE(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point(0, (int) (sizeImage.height * 0.3)), new Point(sizeImage.width - 1, 0), new Point((int) (sizeImage.width * 0.7), sizeImage.height - 1)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * For 20x20 the vertices are (14,0), (19,19), (0,14), with the tip at the bottom-right corner.
     */
    public static ImageIcon newTriangleIcon_SE(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point((int) (sizeImage.width * 0.7), 0), new Point(sizeImage.width - 1, sizeImage.height - 1), new Point(0, (int) (sizeImage.height * 0.7))
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * For 20x20 the vertices are (6,0), (19,14), (0,19), with the tip at the bottom-left corner.
     */
    public static ImageIcon newTriangleIcon_SW(Dimension sizeImage, Color fillColour) {
        Point[] pointsPolygon = new Point[]{
        	new Point((int) (sizeImage.width * 0.3), 0), new Point(sizeImage.width - 1, (int) (sizeImage.height * 0.7)), new Point(0, sizeImage.height - 1)
        };
        return newPolygonIcon(sizeImage, pointsPolygon, fillColour);
    }

    /**
     * Clear Icon also known as Strut Icon.
     */
    public static ImageIcon newStrutIcon(Dimension sizeImage) {
        // Nothing is drawn; the buffer is returned as created.
        BufferedImage buffer = JAdvImageFactory.newImageARGB(sizeImage.width, sizeImage.height);
        
        return new ImageIcon(buffer);
    }

    
    /**
     * Draws a back panel rectangle and then an interior parallelogram over it, which tilts as
     * progress grows.
     */
    public static ImageIcon newFolderIcon_OpenRight
    	( Dimension size
    	, Color interiorColour
    	, Color backColour
    	, Color linesColour
    	, double progress
    	) {
        
        //progress of 0 to 1 is mapped onto an angle of 0 to 90 degrees
        double perspective = 360.0 * (progress / 4);
    	// Example: progress 0.3 gives 27 degrees. With height 16 and ratio 0.8, widthInterior =
    	// (int)(12.8 * 0.891) = 11 and heightInterior = (int)(12.8 * 0.454) = 5.
    	double angle = Math.toRadians(perspective);
    	
    	double ratioYX = 0.8;
    	// As used below, widthInterior sets how far the parallelogram rises from the bottom and
    	// heightInterior sets its horizontal shift. At progress 0 the parallelogram rises 12
    	// pixels with no shift; at progress 1 it lies flat on the bottom row.
    	int widthInterior = (int) (size.height * ratioYX * Math.cos(angle));
    	int heightInterior = (int) (size.height * ratioYX * Math.sin(angle));
    	
    	// Subtracting 1 keeps outlines from Graphics2D.draw on the last pixel column and row; a
    	// shape of width w covers pixels 0 to w.
    	int widthRect = size.width - 1;
    	int heightRect = size.height - 1;
    	// For size 20x16 at progress 0.3: x {5, 19, 14, 0}, y {4, 4, 15, 15}, and the back
    	// rectangle is (0, 0, 14, 15).
    	int[] xPointsPolygon = new int[]{heightInterior, widthRect, widthRect - heightInterior, 0};
    	int[] yPointsPolygon = new int[]
    		{heightRect - widthInterior
    		, heightRect - widthInterior
    		, heightRect
    		, heightRect};
    	Shape shapeRect = new Rectangle(0, 0, widthRect - heightInterior, heightRect);
    	Shape shapePolygon = new Polygon(xPointsPolygon, yPointsPolygon, xPointsPolygon.length);
        BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        
        //background
        g.setPaint(backColour);
        // The back panel is filled and outlined before the interior, so the interior is painted
        // over it.
        g.fill(shapeRect);
        g.setPaint(linesColour);
        g.draw(shapeRect);
        
        //interior
        g.setPaint(interiorColour);
        g.fill(shapePolygon);
        g.setPaint(linesColour);
        g.draw(shapePolygon);
        return new ImageIcon(buffer);
    }

    public static ImageIcon newFolderIcon_OpenLeft
		( Dimension size
		, Color interiorColour
		, Color backColour
		, Color linesColour
		, double progress
		) {
    
	    //progress of 0 to 1 is mapped onto an angle of 0 to 90 degrees
	    double perspective = 360.0 * (progress / 4);
		double angle = Math.toRadians(perspective);
		
		double ratioYX = 0.8;
		int widthInterior = (int) (size.height * ratioYX * Math.cos(angle));
		int heightInterior = (int) (size.height * ratioYX * Math.sin(angle));

		int widthRect = size.width - 1;
		int heightRect = size.height - 1;
		// Mirror of newFolderIcon_OpenRight: the back panel starts at x = heightInterior, and the
		// parallelogram slants the other way.
		int[] xPointsPolygon = new int[]{0, widthRect - heightInterior, widthRect, heightInterior};
		int[] yPointsPolygon = new int[]
			{heightRect - widthInterior
			, heightRect - widthInterior
			, heightRect
			, heightRect};
		// For size 20x16 at progress 0.3 this gives the rectangle (5, 0, 14, 15) and x {0, 14, 19,
		// 5}.
		Shape shapeRect = new Rectangle(heightInterior, 0, widthRect - heightInterior, heightRect);
		Shape shapePolygon = new Polygon(xPointsPolygon, yPointsPolygon, xPointsPolygon.length);
	    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
	    Graphics2D g = (Graphics2D) buffer.getGraphics();
	    
	    //background
	    g.setPaint(backColour);
	    g.fill(shapeRect);
	    g.setPaint(linesColour);
	    g.draw(shapeRect);
	    
	    //interior
	    g.setPaint(interiorColour);
	    g.fill(shapePolygon);
	    g.setPaint(linesColour);
	    g.draw(shapePolygon);
	    return new ImageIcon(buffer);
    }

    /**
     * Returns a copy of the icon flipped upside down.
     */
    public static ImageIcon newFlippedIcon(ImageIcon icon) {
        Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
        Graphics2D g = (Graphics2D) buffer.getGraphics();
        
        // The source y runs from the height down to 0, which reverses the row order. This flips
        // the icon vertically, not horizontally. A new JLabel serves as the ImageObserver because
        // every Component is one.
        g.drawImage
		    ( icon.getImage()
		    , 0, 0, size.width, size.height
		    , 0, size.height, size.width, 0
		    , new JLabel()
		    );
        
        return new ImageIcon(buffer);
    }
    
    /** defines simple action icons */
    public static class Actions {
        
        /**
         * For a 20x20 icon: a bar outline at (4,4) sized 4x12, a tail from (8,10) to (16,10), and
         * head lines from (12,7) and (12,13) to the tip at (16,10).
         */
        public static ImageIcon newMoveRight
	        ( Dimension size
	        , Color colour
	        , Stroke stroke
	        ) {
		        
	        BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
	        Graphics2D g = (Graphics2D) buffer.getGraphics();
	        
	        g.setColor(colour);
	        g.setStroke(stroke);
	        
	        Point smallArrowStart = new Point((int) (size.width * 0.8), (int) (size.height * 0.5));
	        int smallArrowOutLineEndX = (int) (size.width * 0.6);
	        g.drawRect((int) (size.width * 0.2), (int) (size.height * 0.2), (int) (size.width * 0.2), (int) (size.height * 0.6)); //front bar
	        // The tail starts at 0.4 of the width, the right edge of the bar, so the bar and the
	        // tail touch.
	        g.drawLine((int) (size.width * 0.4), (int) (size.height * 0.5), smallArrowStart.x, smallArrowStart.y); //tail
	        
	        //arrow head
	        g.drawLine(smallArrowOutLineEndX, (int) (size.height * 0.35), smallArrowStart.x, smallArrowStart.y); //small arrow line 1
	        g.drawLine(smallArrowOutLineEndX, (int) (size.height * 0.65), smallArrowStart.x, smallArrowStart.y); //small arrow line 2
	        
	        return new ImageIcon(buffer);
	    }
        
        public static ImageIcon newMoveLeft
            ( Dimension size
	        , Color colour
	        , Stroke stroke
    	    ) {
    		        
		    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
		    Graphics2D g = (Graphics2D) buffer.getGraphics();
			    
		    // Colour and stroke are already applied in the right-pointing template, so this
		    // buffer's Graphics2D needs neither.
		    Image templateRight = newMoveRight(size, colour, stroke).getImage();
		    // The source x runs from the width down to 0, which mirrors the template left to
		    // right.
		    g.drawImage
			    ( templateRight
			    , 0, 0, size.width, size.height
			    , size.width, 0, 0, size.height
			    , new JLabel()
			    );
		    return new ImageIcon(buffer);
    	}
    }

    /**
     * Defines simple icons
     */
    public static class Shapes {

        /** constructs a cross of a given width */
        public static ImageIcon newX(Dimension size, Color colour, Stroke stroke) {
		    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
		    Graphics2D g = (Graphics2D) buffer.getGraphics();
		    
		    g.setColor(colour);
		    g.setStroke(stroke);
		    
		    //cross is made of 2 lines, full width
		    g.drawLine(0, 0, size.width - 1, size.height - 1);
		    // Both diagonals end at width - 1 and height - 1 so they reach the last pixel column
		    // and row.
		    g.drawLine(0, size.height - 1, size.width - 1, 0);
		    
		    return new ImageIcon(buffer);
	    }

        /**
         * Constructs a plus sign of specific width.
         */
        public static ImageIcon newPlus(Dimension size, Color colour, Stroke stroke) {
		    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
		    Graphics2D g = (Graphics2D) buffer.getGraphics();
		    
		    g.setColor(colour);
		    g.setStroke(stroke);
		    	    
		    //simple plus is made of 2 lines
		    int centreX = size.width / 2;
		    // Integer halves: a size of 15 puts the lines on pixel 7.
		    int centreY = size.height / 2;
		    g.drawLine(centreX, 0, centreX, size.height - 1);
		    g.drawLine(0, centreY, size.width - 1, centreY);
		    
		    return new ImageIcon(buffer);
	    }
        
        /**
         * Constructs a minus sign of specific width
         */
        public static ImageIcon newMinus(Dimension size, Color colour, Stroke stroke) {
		    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
		    Graphics2D g = (Graphics2D) buffer.getGraphics();
		    
		    g.setColor(colour);
		    g.setStroke(stroke);
		    	    
		    //simple minus is a single horizontal line
		    int centreY = size.height / 2;
		    // Same centre row as newPlus, so a minus and a plus of equal size line up.
		    g.drawLine(0, centreY, size.width - 1, centreY);
		    
		    return new ImageIcon(buffer);
	    }
        
        
        /**
         * Constructs an icon with a ruler marks
         * @param divisions decides how many marks the ruler has
         */
        public static ImageIcon newRuler
    	    ( Dimension size
	        , Color colour
	        , Stroke stroke
	        , int divisions
	        ) {
    	    
    	    BufferedImage buffer = JAdvImageFactory.newImageARGB(size.width, size.height);
    	    Graphics2D g = (Graphics2D) buffer.getGraphics();
    	    
    	    g.setColor(colour);
    	    g.setStroke(stroke);
    	    //calculate key measures
    	    int midX = (int) (size.width * 0.3);
    	    // This tick end is derived from the width and used as an x coordinate. It lands
    	    // halfway across the outline, which runs from 0.3 to 0.7 of the width.
    	    int lineMidY = (int) (size.width * 0.5);
    	    int barStartY = (int) (size.height * 0.10);
    	    // Example: height 20 gives barStartY = 2 and barHeight = 18 - 2 = 16.
    	    int barHeight = (int) (size.height * 0.90) - barStartY;
    	    // Ticks split the bar into divisions + 1 equal parts. With divisions 3 the fraction is
    	    // 0.25, and the loop below draws ticks at y = 6, 10 and 14. A divisions value of zero
    	    // or less draws no ticks.
    	    float fractionPerStep = 1.0f / (divisions + 1); //'+1' is the 0th step
    	    
    	    //ruler outline
    	    g.drawRect(midX, barStartY, (int) (size.width * 0.4), (int) (size.height * 0.8));
    	    
    	    //interior
    	    for (int i = 1; i <= divisions; i++) {
				int lineMidY1 = (int) (barStartY + barHeight * i * fractionPerStep);
				// Each tick runs from the outline's left edge to the tick end, so it crosses only
				// the left half of the ruler.
				g.drawLine(midX, lineMidY1, lineMidY, lineMidY1);
			}
    	    return new ImageIcon(buffer);
    	}
    }
}
