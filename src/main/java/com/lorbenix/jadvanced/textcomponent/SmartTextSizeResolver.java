/*
 * Estimates the pixel height a string needs when wrapped at maxWidth. It walks the string one
 * character at a time, measures the growing line with the FontMetrics, and counts a new line at
 * each newline or overflow.
 */
package com.lorbenix.jadvanced.textcomponent;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

/**
 * Estimates the number of rows based on the supplied font and
 * max character width attempting to accommodate partial words
 */
public class SmartTextSizeResolver
    {private FontMetrics metrics;
    private int maxWidth;

    // =====================================================================
    public SmartTextSizeResolver(FontMetrics metrics, int maxWidth)
        {this.metrics = metrics;
        this.maxWidth = maxWidth;}

    // =====================================================================
    public int resolveHeight(String text)
        {int lineHeight = metrics.getHeight();
        StringTokenizer tk = new StringTokenizer(text, " ", true);
        int numLines = 1;
        // Because the space delimiter is returned as a token, the tokenizer is empty only for
        // empty text, which counts as one line.
        if (!tk.hasMoreTokens())
            return lineHeight;
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        int textLength = text.length();
        // fheight stays true while the current line has no space yet; on overflow, it decides
        // whether the partial word is carried to the next line.
        boolean fheight = true;
        for (int i = 0; i < textLength; i++)
            {char ch = text.charAt(i);
            switch (ch)
                {case ' ':
                    {line.append(' ');
                    word.setLength(0);
                    fheight = false;
                    break;}
                case '\n':
                    {line.setLength(0);
                    word.setLength(0);
                    numLines++;
                    fheight = true;
                    break;}
                case '\r':
                    break;
                default:
                    {word.append(ch);
                    line.append(ch);}}
            int sw = metrics.stringWidth(line.toString());
            // If "ab cd" reaches maxWidth at 'd', the line restarts as "cd". A single long word
            // with no space restarts the line empty instead.
            if (sw >= maxWidth)
               {line.setLength(0);
               if (!fheight)
                   line.append(word);
               numLines++;
               fheight = true;}}
        return (numLines * lineHeight);}}
