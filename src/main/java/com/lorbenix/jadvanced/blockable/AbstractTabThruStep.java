/*
 * Base for a named step in a sequence. Each step is identified by a map key, supplies its own
 * content component, and provides a default icon. It keeps a lazily created set of change
 * listeners that subclasses fire through notifyModuleChangedListeners. The listener set is
 * transient, so a deserialized step starts with none.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.exception.DefaultStepInSequence;
import com.lorbenix.jadvanced.modular.ModuleDefinition;
import com.lorbenix.jadvanced.modular.event.ModuleChangedEvent;
import com.lorbenix.jadvanced.modular.event.ModuleChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class AbstractTabThruStep extends DefaultStepInSequence implements TabThruStep, Serializable {
	private String mapKey;

	public AbstractTabThruStep(String displayName, String mapKey) {
		super(displayName);
		this.mapKey = mapKey;
	}

	public String getMapKey() {
		return mapKey;
	}

	protected void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	/**
	 * The default icon is a transparent image of the requested size with a white X drawn corner to
	 * corner.
	 */
	public Icon getIcon(Dimension iconSize) {
		BufferedImage img = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2d    = (Graphics2D)img.getGraphics();
		// clearRect fills with the background colour, so a zero-alpha colour leaves every pixel
		// fully transparent before the lines are drawn.
		g2d.setBackground(new Color(0, 0, 0, 0));
		g2d.clearRect(0, 0, iconSize.width, iconSize.height);
		g2d.setColor(Color.white);
		g2d.drawLine(0, 0, iconSize.width - 1, iconSize.height - 1);
		g2d.drawLine(0, iconSize.height - 1, iconSize.width - 1, 0);
		return new ImageIcon(img);
	}

	/**
	 * A HashSet notifies a listener added twice only once, and it notifies listeners in no fixed
	 * order.
	 */
	private transient Set moduleChangedListeners;
	public abstract JComponent getContent();

	public void addModuleChangedListener(ModuleChangedListener l) {
		if (moduleChangedListeners == null) {
			moduleChangedListeners = new HashSet();
		}
		moduleChangedListeners.add(l);
	}
	/**
	 * Each listener is called synchronously, and all of them receive the same event, whose source
	 * is this step.
	 */
	protected void notifyModuleChangedListeners() {
		if (moduleChangedListeners != null) {
			ModuleChangedEvent e = new ModuleChangedEvent(this);
			for (Iterator it = moduleChangedListeners.iterator(); it.hasNext(); ) {
				ModuleChangedListener l = (ModuleChangedListener)it.next();
				l.moduleChanged(e);
			}
		}
	}


	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void mimic(ModuleDefinition moduleDef) {
	}
}
