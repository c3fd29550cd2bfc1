package com.lorbenix.jadvanced.graphics;

import java.awt.MediaTracker;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Keeps a collection of ImageIcon files. Whenever an icon is required, it
 * loads and stores it.
 * 
 * 
 */
public class ImageCache {
        
    /**
     * The map is shared by all callers and nothing is ever removed from it.
     */
    private static Map icons = new HashMap();
    private static String dir = "";
    
    /**
     * prevents instantiation
     */
    private ImageCache() {
    }
    
    /**
     * Sets the directory from which images will be loaded
     * @param newDir directory from which images will be loaded
     */
    public static void setPath(String newDir) {
        dir = newDir;
    }
    
    /**
     * Given the name of an image file, returns the ImageIcon.  If the
     * ImageIcon was previously loaded, this method returns the
     * stored value rather than loading it again.
     * @param imageName name of the image file to be loaded
     * @return ImageIcon object that has been loaded from the file or the previous copy
     */
    public static ImageIcon fetchIcon(String imageName) {
        // The key is the full path. After setPath, the same name maps to a new key and old entries
        // remain.
        String imageFileName =
            new StringBuffer().append(dir).append(File.separator).append(imageName).toString();
        // is the key in table?
        if (icons.containsKey(imageFileName))
            // retrieve from table and return
            return (ImageIcon) icons.get(imageFileName);
        else {
            // load image, then store and return icon
            ImageIcon img = new ImageIcon(imageFileName);
        	// Only ERRORED is replaced with a text icon. Failed loads are cached too, so they are
        	// never retried.
        	if (img.getImageLoadStatus() == MediaTracker.ERRORED) {
        		img = IconFactory.newTextIconError("No Image");
        	}
            icons.put(imageFileName, img);
            return img;
        }
    }
}
