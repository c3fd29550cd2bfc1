package com.lorbenix.jadvanced.graphics;

import com.lorbenix.common.control.ObjectKey;

import java.awt.Image;

/**
 * A base class that represents an image within the
 * context of an object model
 */

public abstract class AbstractImageModel implements ImageModel {
    
    private ImageKey key;
    private String handle;
    
    public AbstractImageModel(ImageKey key) {    
        this.key = key;       
        // The key must also be an ObjectKey, or this cast throws; its name becomes the default
        // handle.
        setHandle(((ObjectKey)key).getName());
    }

    protected void setHandle(String handle) {
        this.handle = handle;
    }
    
    public ImageKey getKey() {
        return key;
    }
    
    public String getHandle() {
        return handle;
    }
        
    public abstract Image getImage();

}
