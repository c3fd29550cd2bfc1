package com.lorbenix.jadvanced.encoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image to a stream in one format. The image is drawn at its own size unless
 * setDimensions gives another; the stream is left open.
 */
public abstract class ImageEncoder {

    protected Image image;
    protected OutputStream out;
    private int width = -1;
    private int height = -1;

    public ImageEncoder(Image image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void encode() throws IOException;

    protected BufferedImage toBufferedImage() {
        int w = (width < 0) ? image.getWidth(null) : width;
        int h = (height < 0) ? image.getHeight(null) : height;
        if (image instanceof BufferedImage && w == image.getWidth(null) && h == image.getHeight(null)) {
            return (BufferedImage) image;
        }
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bi.getGraphics().drawImage(image, 0, 0, w, h, null);
        return bi;
    }
}
