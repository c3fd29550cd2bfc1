/*
 * Paints a linear two-colour gradient over the whole component. The colours come from the
 * constructor, and the gradient's end points are fixed. Only a component's size changes what gets
 * filled.
 */
package com.lorbenix.jadvanced.backdrop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class JAdvancedGradientBackdrop implements AdvancedBackdrop {
	public JAdvancedGradientBackdrop(Color startColor, Color endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		// The gradient runs between these fixed pixel positions whatever the component's size.
		// Because the paint is acyclic, areas before (20,20) show the start colour and areas past
		// (190,100) show the end colour.
		startPoint = new Point(20, 20);
		endPoint = new Point(190, 100);
	}

	/**
	 * Ignores its argument, so the colours can only be set through the constructor.
	 */
	public void setProperties(Object property) {
	}

	private GradientPaint createGradient(Dimension size) {
		GradientPaint gradientPaint = new GradientPaint(startPoint.x, startPoint.y, startColor, endPoint.x, endPoint.y, endColor, false);
		return gradientPaint;
	}

	public void paintOnParent(Graphics g, JComponent parentWell) {
		Dimension size = parentWell.getSize();
		// Relies on the Graphics object being a Graphics2D, which Swing's painting passes in.
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(createGradient(size));
		g2d.fill(
				  new Rectangle2D.Double(0, 0, size.width, size.height)
		);
	}

	private Color startColor;
	private Color endColor;
	private Point startPoint;
	private Point endPoint;
}
