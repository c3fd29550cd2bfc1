package com.lorbenix.jadvanced.graphics;

/**
 * Facilitates an object to have its 'Image Icon' drawn on a Tree
 * 
 * 
 */
public interface ImageKeyProvider {
    /**
     * The renderer uses this key to look up the node's icon.
     */
    ImageKey getImgKey();
}
