package com.lorbenix.jadvanced.encoder;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the image as a GIF through the JDK's ImageIO GIF writer.
 */
public class GifEncoder extends ImageEncoder {

    public GifEncoder(Image image, OutputStream out) {
        super(image, out);
    }

    public void encode() throws IOException {
        if (!ImageIO.write(toBufferedImage(), "gif", out)) {
            throw new IOException("No GIF writer available");
        }
        out.flush();
    }
}
