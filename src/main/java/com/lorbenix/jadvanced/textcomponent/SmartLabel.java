package com.lorbenix.jadvanced.textcomponent;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// ------------------------------------------------------------------------
/**
 * An informational label that is resistant to localisation, it will resize
 * itself so long as the the parent layout manager allows it and if the parent
 * view port allows so. When resizing it will 'word wrap' when appropriate
 * adjusting its height to accommodate a maximum width that is provided to it.
 */
public class SmartLabel extends JComponent
    {public SmartLabel(String text, Dimension size, Font font)
        {setOpaque(false);
        JTextArea ta = new JTextArea(text);
        ta.setOpaque(false);
        ta.setEditable(false);
        ta.setFont(font);
        int prefWidth = ta.getPreferredSize().width;
        // Text that fits on one line at its natural width is added as is, with no wrapping.
        if (prefWidth <= size.width)
            {setLayout(new VerticalFlowLayout(1, 0, 0,
                    false, false));
            add(ta);}
        else
            {ta.setLineWrap(true);
             ta.setWrapStyleWord(true);
             JComponent sp = buildScrollPane(ta);
             // Estimates wrapped lines from the width ratio, e.g. 450 px of text in 200 px gives
             // 450 / 200 + 1 = 3 lines. Word wrapping can need more.
             int numLines = (prefWidth / size.width) + 1;
             int spHeight = (numLines * ta.getPreferredSize().height)
                   + (2 * 4);
             // Height is capped at size.height, and taller text scrolls. For example, 3 lines of
             // 16 px give 3 × 16 + 8 = 56, then the cap applies.
             sp.setPreferredSize(new Dimension(size.width, Math.min(spHeight,
                        size.height)));
             setLayout(new BorderLayout());
             add(sp, BorderLayout.CENTER);}}

    // =====================================================================
    protected JScrollPane buildScrollPane(Component component)
        {JScrollPane sp = new JScrollPane(component);
        sp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        sp.setOpaque(false);
        sp.getViewport().setOpaque(false);
        return sp;}}
