package com.lorbenix.jadvanced.graphics;

import java.awt.Image;

/**
 * A class that represents an image within the context of
 * an object model
 */

public class DefaultImageModel extends AbstractImageModel {
        
    private transient Image image;

    public DefaultImageModel(Image image, ImageKey key, String handle) {
        super(key);
        // Replaces the default handle taken from the key's name.
        setHandle(handle);
        this.image = image;
    }
        
    public Image getImage() {      
        // The image given at construction; without one (as after deserialization) it is fetched
        // from ImageStore by key.
        return image != null ? image : ImageStore.get(getKey());
    }

}
