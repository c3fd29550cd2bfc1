package com.lorbenix.jadvanced.color;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * <b>Color utilities.</b>
 */
public class ColorUtil {

    private ColorUtil(){
    }


    /**
     * Formats the components as "r, g, b" with no alpha, e.g. Color(111, 222, 33) gives "111, 222,
     * 33".
     */
    public static String getRBG(Color color){
        return new StringBuffer()
                    .append(String.valueOf(color.getRed())).append(", ")
                    .append(String.valueOf(color.getGreen())).append(", ")
                    .append(String.valueOf(color.getBlue()))
                    .toString();
    }


    /**
     * Usage:
     * <pre>
     *      Color c = getColor("111,222,33");
     *      setBackground(c);
     * </pre>
     * @param str The text string in the format "##,##,##" where ## is an integer (no support
     * for any other color definition format like "#00ffcc", etc).
     */
    public static Color getColor(String str) throws IllegalArgumentException{
        // Every failure becomes an IllegalArgumentException: null input, fewer than three tokens,
        // non-integer text, or a component outside 0-255. Tokens after the third are ignored.
        try {
            StringTokenizer st = new StringTokenizer(str.trim(), ",");
            int red     = Integer.parseInt(st.nextToken().trim());
            int green   = Integer.parseInt(st.nextToken().trim());
            int blue    = Integer.parseInt(st.nextToken().trim());
            return new Color(red, green, blue);
        } catch(Exception e){
            throw new IllegalArgumentException("Color RGB ("+str+") is not a valid color.");
        }
    }
}
