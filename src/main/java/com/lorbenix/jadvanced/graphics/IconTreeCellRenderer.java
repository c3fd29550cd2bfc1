package com.lorbenix.jadvanced.graphics;

import com.lorbenix.jadvanced.panel.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Provides a nice fat ImageIcon placed in front of embedded text.
 * 
 * 
 */
public class IconTreeCellRenderer extends JComponent implements TreeCellRenderer {
    /* widget */
    private JLabel label;
    private JLabel iconLabel;
    
    /* attributes */
    private Dimension sizeOfIcon = new Dimension(64, 64);
    private Icon expandedIcon;
    private Icon collapsedIcon;
    private Color selectedForeground;
    private Color selectedBackground;
    
    /**
     * The expanded folder opens to 27 degrees and the collapsed one to 9 degrees, so the two are
     * visibly different at 20x16.
     */
    public IconTreeCellRenderer() {
        //default perspective folder icons for a visible change on expand/collapse
        Color colourOpenFolder = Color.LIGHT_GRAY;
        Color colourCloseFolder = Color.GRAY;
        Color colourOutline = Color.DARK_GRAY;
        Dimension sizeIcon = new Dimension(20, 16);
        expandedIcon = IconFactory.newFolderIcon_OpenRight
            ( sizeIcon
            , colourOpenFolder
            , colourCloseFolder
            , colourOutline
            , 0.3
            );
        collapsedIcon = IconFactory.newFolderIcon_OpenRight
            ( sizeIcon
            , colourOpenFolder
            , colourCloseFolder
            , colourOutline
            , 0.1
            );
        
        //for highlighted effect of text
        selectedForeground = Color.BLACK;
        selectedBackground = Color.GRAY;
        
        //init components
        buildContent();
    }
    
    protected void buildContent() {
        // The icon sits WEST and the text EAST, with a 2 pixel gap between them.
        setLayout(new BorderLayout(2, 0));
        setBorder(BorderFactory.createEmptyBorder
            ( 2, 2, 0, 0
            ));
        
        label = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder
            ( 0, 2, 0, 2
            ));
        
        //insert widgets into
        this.add(iconLabel = new JLabel(), BorderLayout.WEST);
        this.add(PanelFactory.newFloatingPanelV(label), BorderLayout.EAST);
    }
    
    /**
     * This only affects icons built for ImageKeyProvider nodes, from the next render on. The
     * folder icons stay 20x16.
     */
    public void setSizeOfIcon(Dimension sizeIcon) {
        this.sizeOfIcon = sizeIcon;
    }
    
    /**
     * Overridden so that the font applies to the text label only.
     * @see javax.swing.JComponent#setFont(java.awt.Font)
     */
    public void setFont(Font font) {
        // label is null until buildContent runs, and calls made before then are ignored. The
        // component's own font is never set.
        if (label != null) {
            label.setFont(font);
        }
    }
    
    /**
     * This is messaged from JTree whenever it needs to get the
     * size of the node or when it needs to render it.
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus
        ) {
        
        //set the renderer ImageIcon and text
        if (value instanceof ImageKeyProvider) {
            // The icon is rebuilt on every render call. ImageStore.get never returns null; a
            // missing key yields a placeholder.
            ImageKey key = ((ImageKeyProvider) value).getImgKey();
            ImageIcon iconData = JAdvImageFactory.buildIcon
                ( ImageStore.get(key)
                , sizeOfIcon
                , this
                );
            iconLabel.setIcon(iconData);
        } else if (!leaf) {
            // Non-leaf nodes without a key show a folder icon chosen by their expanded state.
            // Leaves get no icon.
            iconLabel.setIcon(expanded ? expandedIcon : collapsedIcon);
        } else {
            iconLabel.setIcon(null);
        }
        label.setText(value.toString());
        
        //determine forecolour
        if (selected) {
            label.setForeground(selectedForeground);
            label.setBackground(selectedBackground);
            // Opaque must be set for the background to paint. Unselected rows leave the background
            // as it was but turn opacity off, so it does not show.
            label.setOpaque(true);
        } else {
            label.setForeground(tree.getForeground());
            label.setOpaque(false);
        }
        
        // This one component serves every row, so every visual property must be set on each call.
        return this;
    }
}
