package com.lorbenix.jadvanced.graphics;

import com.lorbenix.common.control.ObjectKey;

import java.awt.Image;

/**
 * meant to be String keys that hold a special meaning for Images
 * 
 * 
 */
public final class ImageKey extends ObjectKey {
    
    public ImageKey(String aNewKey) {
        super(aNewKey);
    }
    
    /**
     * This never returns null; a missing key yields a placeholder image.
     */
    public Image getImage() {
        return ImageStore.get(this);
    }
}
