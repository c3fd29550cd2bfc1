package com.lorbenix.jadvanced.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Collection of commonly used Images
 * 
 * 
 */
public class ImageStore {
    
    //main store
    private static HashMap store;
    
    //icon dims
    private static final int ICON_WIDTH = 15;
    private static final int ICON_HEIGHT = 15;
    
    //prevent instantiation
    private ImageStore() {
    }
    
    /**
     * Retrieves or lazily creates the store
     */
    private static HashMap getStore() {
        if (store == null) {
            store = new HashMap();
        }
        return store;
    }
    
    /**
     * Puts an image into the collection
     */
    public static void put(ImageKey key, Image aNewImage) {
        getStore().put(key, aNewImage);
    }

    /**
     * Adds group of images and accessible via 'gridKeys' using array numbers
     */
    public static void putGrid(String handle, Image[][] aNewImages) {
        //put in every Image into our special grid of HashKeys
        int numCols = aNewImages[0].length;
        for (int c = 0; c < numCols; c++) {
            int numRows = aNewImages.length;
            for (int r = 0; r < numRows; r++) {
                getStore().put(getGridKey(handle, r, c), aNewImages[r][c]);
            }
        }
    }
    
    /**
     * Used in conjunction with <code>putGrid(String, Image[][])</code>
     */
    public static ImageKey getGridKey(String handle, int aRow, int aColumn) {
        // Example: handle "tiles", row 2, column 3 gives key "tiles_2_3".
        return new ImageKey
            ( new StringBuffer()
                .append(handle)
                .append("_")
                .append(Integer.toString(aRow))
                .append("_")
                .append(Integer.toString(aColumn))
                .toString()
            );
    }
    
    /**
     * @return <code>Image</code> associated with key <code>lookupKey</code>
     */
    public static Image get(ImageKey lookupKey) {
        // On a hit, the stored image is returned as is.
        Image bouncer = (Image) getStore().get(lookupKey);
        if (bouncer != null) {
            return bouncer;
        }
        
        //no image available so produce a '?' and return it
        BufferedImage icon =
            JAdvImageFactory.newImageARGB(ICON_WIDTH, ICON_HEIGHT);
        Graphics g = icon.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, ICON_WIDTH, ICON_HEIGHT);
        JAdvImageFactory.paintLabel
            ( g
            , 7, 7
            , "?"
            , new Font("Dialog", Font.PLAIN, 10)
            , Color.WHITE);

        return icon;
    }
}
