package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.layout.AbsoluteLayout;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Displays components in a nice spaced manner around a central point. The
 * components are distributed evenly around an imaginary circle, whose center
 * is the center of this component (and whose radius can be configured with
 * respect to this component's dimensions).
 */
public class ComponentCirclePanel extends JComponent {

    // config
    private double radius;

    // data
    private JComponent[] components;

    // //////////// CONSTRUCTOR ////////////////////////////////////////////////

    /**
     * Create a component circle with the indicated radius. The radius is
     * expressed as a fraction of half this component's smaller dimension. A
     * value of .5 means that the imaginary circle along which the components
     * will be placed has a diameter of half this component's smaller
     * dimension.
     * 
     * @param radius the radius of the imaginary circle, expressed as a fraction
     *        of half this component's smaller dimension
     */
    public ComponentCirclePanel(double radius) {

        // layout
        this.setLayout(new AbsoluteLayout());

        // config
        this.radius = radius;

        // listeners
        this.addComponentListener(new ContentConformer());
    }

    // //////////// PUBLIC /////////////////////////////////////////////////////

    /**
     * Set all components into this panel. This performs <code>
     * removeAll()</code> automatically and then sets the components
     * and lays them out.
     */
    public void assignComponents(JComponent[] components) {

        // The caller's array is kept by reference, so later edits to it change what
        // layoutComponents places.
        this.components = components;

        this.removeAll();

        // force size to the preferred size, then add to component
        for (int i = 0; i < components.length; i++) {
            // Each child is fixed at its preferred size once, here, and layoutComponents only
            // moves it afterwards.
            components[i].setSize(components[i].getPreferredSize());
            this.add(components[i]);
        }

        this.validate();
    }

    // //////////// OVERRIDES //////////////////////////////////////////////////

    /**
     * Override the validate method to lay out the components first.
     */
    public void validate() {

        // Positions are assigned before super.validate, so the validation pass sees the new
        // locations.
        this.layoutComponents();
        super.validate();
    }

    // //////////// PRIVATE ////////////////////////////////////////////////////

    /**
     * Place the components around the circle. This is done whenever the
     * widget is validated or resized.
     */
    private void layoutComponents() {

        // get layout parameters
        Dimension panelSize = this.getSize();
        // The radius is half the smaller side, using integer division, scaled by the radius
        // fraction. For example, a 201x300 panel with radius 0.5 gives 100 * 0.5 = 50 pixels.
        Point centerPoint = new Point(panelSize.width / 2,
                panelSize.height / 2);

        // magnify the radius
        double appliedRadius = Math.min(panelSize.width, panelSize.height) / 2
                * this.radius;

        // method: determine center, then set component offset based on central
        // angle
        if (this.components != null) {
            // Children are spaced evenly, starting at the top and going clockwise. With 4 children
            // the angles are -90, 0, 90 and 180 degrees: top, right, bottom, left.
            for (int i = 0; i < this.components.length; i++) {

                // determine the central angle of the component
                // put the second term of the angle there to rotate to the
                // center "top"
                double clockAngle = (double) i / this.components.length * 2.0
                        * Math.PI - Math.PI / 2.0;

                // offset from x and y based on the clock angle
                int xOffset = (int) (appliedRadius * Math.cos(clockAngle));
                // Screen y grows downward, so a negative sine places the child above the center.
                int yOffset = (int) (appliedRadius * Math.sin(clockAngle));

                // grab the current dimensions
                Dimension containSize = this.components[i].getSize();

                // set this component
                int x = centerPoint.x + xOffset - containSize.width / 2;
                // Half the child's size is subtracted so that its center, not its corner, sits on
                // the circle.
                int y = centerPoint.y + yOffset - containSize.height / 2;
                this.components[i].setLocation(x, y);
            }
        }

        this.repaint();
    }

    /**
     * Paint this component and its children.
     */
    public void paint(Graphics g) {
        super.paint(g);
    }

    // //////////// CLASS //////////////////////////////////////////////////////

    /**
     * Update the bounds of the contained components when the widget is resized.
     */
    private class ContentConformer extends ComponentAdapter {

        /** Constructor. */
        private ContentConformer() {
        }

        public void componentResized(ComponentEvent ce) {
            // Resizing recomputes the positions. Before assignComponents is called there are no
            // components, and nothing is placed.
            layoutComponents();
        }
    }

}
