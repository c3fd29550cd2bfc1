/*
 * Keeps the shared edge of two components together while either is resized, so the bottom of the
 * northern one keeps meeting the top of the southern one. A listener per component watches resize
 * events and applies glue objects that move and resize the partner. createNorthSouthGlue finds or
 * creates the listener for each side and gives each a glue for the pair. Glue only acts after
 * setEnabled(true), and a skip count stops a partner's resize from bouncing back.
 */
package com.lorbenix.jadvanced.modular.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleGlueFactory
{
    
    /**
     * Holds one northern and one southern component; each side's listener has its own glue for the
     * same pair.
     */
    private class NorthSouthGlue extends PinkGlue
    {

        private Component north;
        private Component south;
        private Point savedLocation;
        private Dimension savedSize;

        /**
         * rectangle holds the resized component's bounds before this resize, so dy and dh are the
         * change in top edge and height.
         */
        public void applyGlue(
            Component component,
            Rectangle rectangle)
        {
            Rectangle r = component.getBounds();
            int dy = r.y - rectangle.y;
            int dh = r.height - rectangle.height;
            if(component == north)
            {
                // North changed at its bottom edge, so south moves by dh and loses the same
                // height, which keeps its bottom fixed. For example, north going from height 100
                // to 120 gives dh 20, and south at y 100 with height 200 goes to y 120 with height
                // 180.
                if(dy == 0 && dh != 0)
                {
                    // Raising the follower's skip count before changing it means the follower's own
                    // resize event is not glued back onto this component. It is raised only when the
                    // follower's size changes, since only then does an event use it up.
                    incFollowerEnabled(component);
                    savedLocation = south.getLocation();
                    south.setLocation(
                        savedLocation.x,
                        savedLocation.y + dh);
                    savedSize = south.getSize();
                    south.setSize(
                        savedSize.width,
                        savedSize.height - dh);
                }
            }
            else
            if(dy != 0 && dh != 0)
            {
                // South changed at its top edge, so north takes up the difference. For example,
                // south going from y 100, height 200 to y 80, height 220 gives dh 20, and north
                // shrinks from 100 to 80. A resize that keeps south's top edge does nothing.
                incFollowerEnabled(component);
                savedSize = north.getSize();
                north.setSize(
                    savedSize.width,
                    savedSize.height - dh);
            }
        }


        /**
         * Gives the partner: south when given north, and north for any other component.
         */
        protected Component getFollower(Component component)
        {
            return component != north ? north : south;
        }


        private NorthSouthGlue(
            Component northComponent,
            Component southComponent)
        {
            super();
            north = northComponent;
            south = southComponent;
        }
    }
    
    /**
     * Base for glue between two components; subclasses say how a resize is passed on and which
     * component follows.
     */
    private abstract class PinkGlue
    {

        public abstract void applyGlue(
            Component component,
            Rectangle rectangle);


        protected abstract Component getFollower(Component component);


        /**
         * Finds the follower's listener through the factory map and raises its skip count by one,
         * so one later resize event of the follower is ignored.
         */
        public void incFollowerEnabled(Component us)
        {
            FloydGlueGun gun = (FloydGlueGun)gunsByComponent.get(getFollower(us));
            gun.skipCount = gun.skipCount + 1;
        }


        private PinkGlue()
        {
            super();
        }

    }
    
    private abstract class EastWestGlue extends PinkGlue
    {

        public void applyGlue(
            Component component,
            Rectangle rectangle)
        {
        }
        
        private Component second;
        private Component first;


        private EastWestGlue(
            Component firstComponent,
            Component secondComponent)
        {
            super();
            second = secondComponent;
            first = firstComponent;
        }

    }
    
    /**
     * Resize listener for one component. It registers itself on construction, holds the glues that
     * involve the component, and remembers the component's bounds from its last resize event.
     */
    private class FloydGlueGun extends ComponentAdapter
    {

        public Component getUs()
        {
            return us;
        }


        public void addNorthGlue(Component north)
        {
            NorthSouthGlue g = new NorthSouthGlue(
                north,
                us);
            glues.add(g);
        }


        public void addSouthGlue(Component south)
        {
            NorthSouthGlue g = new NorthSouthGlue(
                us,
                south);
            glues.add(g);
        }


        public void componentMoved(ComponentEvent event)
        {
        }


        public void componentResized(ComponentEvent event)
        {
            // resizes caused by a glue moving this component are skipped
            if(skipCount == 0 && enabled)
            {
                for(Iterator iter = glues.iterator(); iter.hasNext();)
                {
                    PinkGlue g = (PinkGlue)iter.next();
                    g.applyGlue(
                        us,
                        bounds);
                }

            }
            // The count drops on each event even while glue is disabled, and bounds are refreshed
            // every time, so the next resize is measured from here.
            if(skipCount > 0)
            {
                skipCount--;
            }
            bounds = us.getBounds();
        }


        public boolean equals(Object obj)
        {
            return us.equals(obj);
        }
        
        private Component us;
        private Collection glues;
        private Rectangle bounds;
        /**
         * Number of upcoming resize events to ignore; it is raised by a partner's glue and lowered
         * once per event.
         */
        private int skipCount;


        private FloydGlueGun(Component us)
        {
            super();
            this.us = us;
            glues = new ArrayList();
            bounds = this.us.getBounds();
            skipCount = 0;
            this.us.addComponentListener(this);
        }

    }
    
    private FloydGlueGun rootGun;
    private Map gunsByComponent;
    private boolean initialized;
    /**
     * Shared by all listeners and false at first, so glue is built but inert until enabled.
     */
    private boolean enabled;
    private static int count;


    public ModuleGlueFactory(Container parentContainer)
    {
        gunsByComponent = new HashMap();
        rootGun = new FloydGlueGun(parentContainer);
        initialized = false;
        enabled = false;
    }


    public void setEnabled(boolean enable)
    {
        enabled = enable;
    }


    public void createEastWestGlue(
        Component westernComponent,
        Component easternComponent)
    {
        if(easternComponent.equals(westernComponent))
        {
            throw new IllegalArgumentException("Don't try to glue a component to itself!");
        }
        else
        {
            return;
        }
    }


    /**
     * Gluing a component to itself is refused. Otherwise each side's listener gets a glue for the
     * pair, so a resize of either side reaches the other. Calling again for the same pair adds a
     * second glue to each side.
     */
    public void createNorthSouthGlue(
        Component northComponent,
        Component southComponent)
    {
        FloydGlueGun northGun;
        if(northComponent.equals(southComponent))
        {
            throw new IllegalArgumentException("Don't try to glue a component to itself!");
        }
        if(northComponent.equals(rootGun))
        {
            northGun = rootGun;
        }
        else
        {
            northGun = gunFor(northComponent);
        }
        FloydGlueGun southGun;
        if(southComponent.equals(rootGun))
        {
            southGun = rootGun;
        }
        else
        {
            southGun = gunFor(southComponent);
        }
        northGun.addSouthGlue(southComponent);
        southGun.addNorthGlue(northComponent);
    }


    /**
     * Keeps one listener per component, creating and registering it on first use, so glues on the
     * same component share one skip count and one bounds snapshot.
     */
    private FloydGlueGun gunFor(Component target)
    {
        if(gunsByComponent.containsKey(target))
        {
            return (FloydGlueGun)gunsByComponent.get(target);
        }
        else
        {
            FloydGlueGun glue = new FloydGlueGun(target);
            gunsByComponent.put(
                target,
                glue);
            return glue;
        }
    }

}
