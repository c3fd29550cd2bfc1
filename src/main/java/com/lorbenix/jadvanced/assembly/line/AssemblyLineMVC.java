/*
 * Shows a horizontal line of zones with a drop target before each zone and one after the last, so
 * n zones get targets indexed 0 to n. updateView rebuilds the whole view from the zone list: it
 * releases the previous targets and drag recognisers, creates new ones, and makes each zone's
 * content a copy-or-move drag source whose data the zone supplies. addZone, insertZone and
 * removeZone change only the list, and the view shows the change after the next updateView.
 * Subclasses provide the drop targets.
 */
package com.lorbenix.jadvanced.assembly.line;

import com.lorbenix.jadvanced.dnd.DnDDragAdapter;
import com.lorbenix.jadvanced.mvc.AbstractMVC;
import com.lorbenix.jadvanced.mvc.MVCQualities;
import com.lorbenix.jadvanced.panel.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

public abstract class AssemblyLineMVC extends AbstractMVC {

    private ArrayList zones;

    private int dropSize;

    private int padding;

    /**
     * These view objects are transient; updateView rebuilds them rather than keeping them with the
     * zone list.
     */
    private transient JComponent contentArea;

    private transient AssemblyLineDropTarget[] dropTargets;

    private transient DragGestureRecognizer[] dragRecognizers;

    //////////////////////////////////////////////////////////////////////////

    public AssemblyLineMVC(){
        zones = new ArrayList();
        MVCQualities q = new MVCQualities();
        q.assignColor(Keys.FG,Color.BLACK);
        q.assignColor(Keys.BG,Color.GRAY);
        q.assignColor(Keys.FG_SELECTED,Color.BLACK);
        q.assignColor(Keys.BG_SELECTED,MVCQualities.CommonColors.BG_SELECTED);
        setQualities(q);
        dropSize = 70;
        padding = 10;
    }

    //////////////////////////////////////////////////////////////////////////

    protected JComponent buildContent_Initial(){
        // contentArea must exist before updateView can run, so this is the earliest point at which
        // the view can be built.
        contentArea = buildContent_Area();
        updateView();
        return contentArea;
    }

    public void updateView(){
        // Old targets are disposed and old recognisers are detached with setComponent(null), which
        // stops them listening for gestures on components the new build may use again.
        if(dropTargets!=null){
            for(int i=0; i<dropTargets.length; i++){
                dropTargets[i].dispose();
            }
        }
        if(dragRecognizers!=null){
            for(int i=0; i<dragRecognizers.length; i++){
                dragRecognizers[i].setComponent(null);
            }
        }
        contentArea.removeAll();
        Container p = Box.createHorizontalBox();
        int sz = zones.size();
        // With two zones there are targets 0, 1 and 2: the row holds target 0, zone 0, target 1
        // and zone 1, and target 2 is added with the CENTER constraint.
        dropTargets = new AssemblyLineDropTarget[sz+1];
        dragRecognizers = new DragGestureRecognizer[sz];
        AssemblyLineZone z;
        for(int i=0; i<sz; i++){
            dropTargets[i] = buildContent_DropTarget(i,dropSize);
            p.add(dropTargets[i]);
            z = (AssemblyLineZone)zones.get(i);
            JComponent panel = z.accessContent();
            // The recognizer of the last build was released above, so each zone keeps one.
            dragRecognizers[i] = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(panel,
                DnDConstants.ACTION_COPY_OR_MOVE,new ZoneDragAdapter(z));
            JComponent flPanel = PanelFactory.newFloatingPanelV(panel);
            flPanel.setBorder(BorderFactory.createEmptyBorder(padding,0,padding,0));
            p.add(flPanel);
        }
        contentArea.add(p,BorderLayout.WEST);
        dropTargets[sz] = buildContent_DropTarget(sz,dropSize);
        contentArea.add(dropTargets[sz],BorderLayout.CENTER);
        contentArea.revalidate();
        contentArea.repaint();
    }

    protected JComponent buildContent_Area(){
        return PanelFactory.newColorPanel(
            getQualities().accessColor(Keys.BG));
    }

    /**
     * Subclasses create the target for slot index; dropSize is the 70 set in the constructor.
     */
    protected abstract AssemblyLineDropTarget buildContent_DropTarget(int index,int dropSize);

    //////////////////////////////////////////////////////////////////////////

    public boolean allowZone(AssemblyLineZone z){
        return true;
    }

    //////////////////////////////////////////////////////////////////////////

    public void addZone(AssemblyLineZone zone){
        zones.add(zone);
    }

    /**
     * The index follows ArrayList rules: it must be from 0 to size, or IndexOutOfBoundsException
     * is thrown.
     */
    public void insertZone(int index,AssemblyLineZone zone){
        zones.add(index,zone);
    }

    /**
     * Removes the first equal zone and returns false when there is none.
     */
    public boolean removeZone(AssemblyLineZone zone){
        return zones.remove(zone);
    }

    //////////////////////////////////////////////////////////////////////////

    private class ZoneDragAdapter extends DnDDragAdapter {

        private AssemblyLineZone zone;

        private ZoneDragAdapter(AssemblyLineZone zone){
            this.zone = zone;
        }

        protected Transferable getTransferable(){
            return zone.getTransferable();
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class Keys {

        public static final String FG = "fg";

        public static final String BG = "bg";

        public static final String FG_SELECTED = "fgs";

        public static final String BG_SELECTED = "bgs";

    }

}
