/*
 * Turns antialiasing on or off on a Graphics2D by setting the KEY_ANTIALIASING hint, which
 * replaces any earlier value of that hint.
 */
package com.lorbenix.jadvanced.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GLib {

    public static void setAA(Graphics2D g, boolean b) {

        if(b) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        }
        else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        }

    }
}
