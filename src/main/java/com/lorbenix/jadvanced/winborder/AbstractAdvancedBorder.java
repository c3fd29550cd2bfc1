/*
 * Base for the window's border strips: each forwards its mouse and motion events to listeners
 * owned by the JAdvancedWindow and moves or resizes that window from the drag. Each subclass maps
 * handleMouseEvents to one direction handler, and every handler feeds one resize routine whose
 * flags pick the edges that move. The routine measures the drag from the window's stored start
 * point, applies the new bounds, and then stores the current screen point as the next start point,
 * so each event applies only the movement since the one before it.
 */
package com.lorbenix.jadvanced.winborder;

import com.lorbenix.jadvanced.window.JAdvancedWindow;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public abstract class AbstractAdvancedBorder extends JComponent
{
	private JAdvancedWindow window;
	private long lastEventTime = 0;
	private long timeOffset = 0;
	protected AbstractAdvancedBorder(JAdvancedWindow window)
	{
		this.window=window;
		addMouseListener( this.window.getMouseListener() );
		addMouseMotionListener( this.window.getMouseMotionListener() );
	}
	public abstract void handleMouseEvents(MouseEvent me);
	public abstract void setResizable(boolean resizable);
	/**
	 * Flags are north, south, west, east, then whether the window's y and x origin move; north and
	 * west drags shift the origin because they change the top or left side.
	 */
	protected void handleNorthResize(MouseEvent me){resize(me,true,false,false,false,true,false);}
	protected void handleSouthResize(MouseEvent me){resize(me,false,true,false,false,false,false);}
	protected void handleWestResize(MouseEvent me){resize(me,false,false,true,false,false,true);}
	protected void handleEastResize(MouseEvent me){resize(me,false,false,false,true,false,false);}
	protected void handleNorthWestResize(MouseEvent me){resize(me,true,false,true,false,true,true);}
	protected void handleNorthEastResize(MouseEvent me){resize(me,true,false,false,true,true,false);}
	protected void handleSouthWestResize(MouseEvent me){resize(me,false,true,true,false,false,true);}
	protected void handleSouthEastResize(MouseEvent me){resize(me,false,true,false,true,false,false);}
	/**
	 * Moving shifts the origin only, with no change in size.
	 */
	protected void handleTitleBarMove(MouseEvent me){resize(me,false,false,false,false,true,true);}

	private void resize(MouseEvent me,boolean north,boolean south,boolean west,boolean east,boolean ymove,boolean xmove)
	{
		long d = me.getWhen();
		// On the first event, timeOffset records the gap between the system clock and the event
		// timestamp, so later event times can be compared with lastEventTime.
		if(lastEventTime==0) {
			timeOffset = System.currentTimeMillis() - d;
		}
		// Ignore events generated before the previous resize was applied.
		if(d+timeOffset<lastEventTime) return;

		Point mousePos = getLocationOnScreen();
		Point p = me.getPoint();
		// Converts the event point from this strip's coordinates to screen coordinates.
		p.translate(mousePos.x,mousePos.y);
		Point p0 = window.getStartPoint();
		int xShift = xmove ? (p.x-p0.x) : 0;
		int yShift = ymove ? (p.y-p0.y) : 0;
		// Example north drag: start y 100 and mouse y 90 give yShift -10 and hShift 10, so the top
		// edge rises 10 pixels while the bottom stays put.
		int hShift = (north ? -(p.y-p0.y) : 0) + (south ? (p.y-p0.y) : 0);
		int wShift = (west ? -(p.x-p0.x) : 0) + (east ? (p.x-p0.x) : 0);
		Rectangle r = window.getBounds();
		window.setBounds(r.x + xShift, r.y + yShift, r.width + wShift, r.height + hShift);
		window.validate();
		// Storing the point makes the next shift relative to this event, not to the start of the
		// drag.
		window.setStartPoint(p);

		// Taken after validation, so events stamped before this resize finished are dropped by the
		// check above.
		lastEventTime = System.currentTimeMillis();
	}

}
