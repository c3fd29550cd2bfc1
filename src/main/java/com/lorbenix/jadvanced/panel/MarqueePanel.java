package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.textcomponent.UnderlineLabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class scrolls arbitrary text labels from right-to-left
 * if the master label width exceeds the available display width.
 * Action listeners also can be added to each message.
 * 
  */
public class MarqueePanel extends JPanel 
{
	/**
	 * Labels are kept in display order; the index of a label matches the index of its message and
	 * of its action listener.
	 */
	private ArrayList labels;
	private Color    mouseOverColor;
	// effects
	private MouseListener   mouseListener;
	/**
	 * Holds the array passed to addActionListeners; only the first listeners.length labels get the
	 * mouse listener, so clicks never index past its end.
	 */
	private ActionListener[] listeners;
	private boolean scrolling;
	/**
	 * Read on every tick, so a change takes effect at once while scrolling.
	 */
	private int     pixelsPerRefresh = 2;
	/**
	 * Read only when the timer is first created in setScrolling; later changes do not reach an
	 * existing timer.
	 */
	private int     refreshRate      = 60;
	// timer
	private Timer   timer;

	/**
	 * Creates a new MarqueePanel with no messages.
	 */
	public MarqueePanel() {
		this(new String[0]);
	}
	
	/**
	 * Creates a new MarqueePane with the given messages.
	 * @param messages the given messages.
	 */
	public MarqueePanel(String[] messages) {	
		// Must be set before buildContent, because setMessages clears and fills this list.
		labels = new ArrayList(messages.length);
		// Defaults to the foreground, so hovering shows no visible change until a colour is set.
		mouseOverColor = getForeground();
		buildContent(messages);
	}
	
	/**
	 * Sets the messages with which to update the display.
	 * @param messages the messages to display.
	 */
	public void setMessages(String[] messages) {
		// Replacing the labels drops any mouse listeners, so addActionListeners must be called
		// again after new messages are set.
		labels.clear();
		removeAll();
		// TODO: Make labels optional, so they may be different components...
		for (int n = 0; n < messages.length; n++) {
			JLabel lab = new UnderlineLabel(messages[n]);
			lab.setFont(getFont());
			lab.setForeground(getForeground());
			labels.add(lab);
			add(lab);
		}
		setInitialLabelOffsets();
	}
	
	/**
	 * Attaches the given action listeners to the corresponding messages.
	 * @param listeners the listeners to add to the given messages.
	 */
	public void addActionListeners(ActionListener[] listeners)
	{
		// Fewer listeners than messages is allowed; the remaining labels simply stay unclickable.
		if (listeners.length > labels.size()) {
			throw new RuntimeException("More listeners that messages!!!");
		}
		// keep reference for later access
		this.listeners = listeners;
		// once added, each label we can mouse over/click
		for (int n = 0; n < listeners.length; n++) {
			JLabel lab = ((JLabel) labels.get(n));
			lab.addMouseListener(getMouseListener());
			lab.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Configures the color to apply to all messages as the mouse
	 * floats over them.
	 * @param c the color to apply.
	 */
	public void setMouseOverColor(Color c) {
		mouseOverColor = c;
	}
	
	/**
	 * Returns the color to apply to all messages as the mouse
	 * floats over them.
	 * @return the color to apply.
	 */
	public Color getMouseOverColor() {
		return mouseOverColor;
	}
	
	/**
	 * Configures whether scrolling of messages occurs.
	 * @param b the value to set.
	 */
	public void setScrolling(boolean b) {
		scrolling = b;
		// The timer is created once and reused; its delay comes from refreshRate at this moment.
		if (scrolling && timer == null) {
			timer = new Timer(refreshRate, new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					scrollContent();
				}
			});
		}
		if (scrolling) {
			timer.start();	
		} else if (timer != null) {
			timer.stop();
			// Stopping also snaps the labels back to their starting positions.
			setInitialLabelOffsets();
		}
	}
	
	/**
	 * Indicates whether scrolling of messages occurs.
	 * @return the value to set.
	 */
	public boolean isScrolling() {
		return scrolling;
	}
	
	/**
	 * Configures the number of pixels per refresh WORKS BEST IF THIS VALUE IS EVEN.
	 * @param pixels the number of pixels per refresh.
	 */
	public void setPixelsPerRefresh(int pixels) {
		pixelsPerRefresh = pixels;
	}

	/**
	 * Returns the number of pixels per refresh WORKS BEST IF THIS VALUE IS EVEN.
	 * @return the number of pixels per refresh.
	 */
	public int getPixelsPerRefresh() {
		return pixelsPerRefresh;
	}
	
	/**
	 * Configures the refresh rate in milliseconds.
	 * @param rate the refresh rate in milliseconds.
	 */
	public void setRefreshRate(int rate) {
		refreshRate = rate;
	}
		
	/**
	 * Returns the current refresh rate in milliseconds.
	 * @return the current refresh rate in milliseconds.
	 */
	public int getRefreshRate() {
		return refreshRate;
	}
	
	/**
	 * Override default implementation to simply call paint.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	// PROTECTED ***********************************************************************
	
	/**
	 * Builds the labels for the given messages.
	 */
	protected void buildContent(String[] messages) {
		setLayout(null); // absolute layout by definition
		setMessages(messages);
	}
	
	/**
	 * Applies an initial offset to all labels.
	 */
	protected void setInitialLabelOffsets() 
	{
		int offset = 0;
		Iterator i = labels.iterator();
		while (i.hasNext())
		{
			JLabel lab = (JLabel)i.next();
			// Labels sit left to right with a 5 pixel gap; widths 40 and 60 give x = 0 and x = 45.
			Rectangle r = new Rectangle(new Point(offset,0), lab.getPreferredSize());
			lab.setBounds(r);
			offset += r.width + 5;
		}
		repaint();
	}
	
	/**
	 * Moves the labels across the panel offset by pixelsPerRefresh
	 * pixels.
	 */
	protected void updateLabelOffsets() 
	{
		// move each label over a bit and then show it again
		Iterator i = labels.iterator();
		while (i.hasNext()) {
			JLabel lab = (JLabel) i.next();
			Rectangle r = lab.getBounds();
			r.x -= pixelsPerRefresh;
			// A label wraps only once it is completely past the left edge.
			if (r.x + r.width < 0) {
				// move back to other end, one full cycle on, so the spacing is kept
				r.x += getMasterWidth();
			}
			lab.setBounds(r);
		}
		repaint();
	}
	
	protected void scrollContent() {
		// scroll only while the labels don't fit, otherwise reset their offsets
		if (getMasterWidth() > getSize().width) {
			updateLabelOffsets();
		} else if (!labels.isEmpty() && ((JLabel)labels.get(0)).getLocation().x != 0)  {
			setInitialLabelOffsets();
		}
	}
	
	/**
	 * Uses the same 5 pixel spacing as setInitialLabelOffsets, trailing gap included: widths 40
	 * and 60 give 110. Both must change together.
	 */
	protected int getMasterWidth() {
		int offset = 0;
		Iterator i = labels.iterator();
		while (i.hasNext()) {
			JLabel lab = (JLabel)i.next();
			offset += lab.getPreferredSize().width + 5;
		}
		return offset;
	}
	
	// HELPERS *********************************************************************************

	/**
	 * Creates the MouseListener used to react to user
	 * interaction.
	 */
	protected MouseListener getMouseListener() 
	{
		if (mouseListener == null) {
			mouseListener = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e) {
					// for all labels, check which one is clicked and run the appropriate ActionListener
					for (int n = 0; n < labels.size(); n++) {
						// Labels are compared by identity; the matching index selects the
						// listener.
						if ((JLabel)labels.get(n) == e.getSource())	{
							listeners[n].actionPerformed(new ActionEvent(e.getSource(), e.getID(), "CLICKED"));
						}
					}
				}
				
				public void mouseEntered(MouseEvent e) {
					((JLabel)e.getSource()).setForeground(mouseOverColor);
					if (scrolling) {
						// Scrolling pauses while the pointer is over a label so it can be clicked.
						timer.stop();
					}
				}
			
				public void mouseExited(MouseEvent e) 
				{
					((JLabel)e.getSource()).setForeground(getForeground());
					if (scrolling) {
						// Resumes only if scrolling is still switched on.
						timer.start();
					}
				}
			};
		}
		return mouseListener;
	}
}
