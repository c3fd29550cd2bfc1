package com.lorbenix.jadvanced.graphics;

import java.awt.Image;
import java.io.Serializable;

/**
 * 
 * Snapshot of a single Image
 */
public interface ImageModel extends Serializable {
    
    /**
     * Returns the key of this Image
     */
    ImageKey getKey();

    /**
     * The Image location by relative file path
     */
    String getHandle();

    /**
     * Get <code>Image</code> object ready for drawing
     */
    Image getImage();
}
