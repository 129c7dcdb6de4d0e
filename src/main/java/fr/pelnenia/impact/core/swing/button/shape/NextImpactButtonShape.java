/*
 * Builds the three nested outlines of a button shaped as an arrow pointing right: a rectangle
 * whose right end narrows to a tip at mid-height. createClipArea, createBorderArea1 and
 * createBorderArea2 each trace the same five-vertex polygon, starting at the top-left corner and
 * going round clockwise on screen. They differ only in how far the polygon is inset from the
 * component edges: e3 (4) for the clip, e2 (2) for the first border and 0 for the second. Width
 * and height are read on every call, so each area follows the component's current size.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The Class NextImpactButtonShape.
 */
public class NextImpactButtonShape extends ImpactButtonShape {

    /**
     * Instanciates a new next impact button shape.
     *
     * @param component
     *            the component
     */
    public NextImpactButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipArea
     * ()
     */
    @Override
    public Area createClipArea() {
        // Clip outline inset by e3 = 4. For width 100 and height 30 the shoulder x is 100 -
        // (int)((15 - 4) * 0.7071) - 4 = 100 - 7 - 4 = 89, giving vertices (4,4), (89,4), (96,15),
        // (89,26), (4,26); the int cast truncates the diagonal run before it is subtracted.
        final Polygon p = new Polygon();

        p.addPoint(this.e3, this.e3);
        p.addPoint(this.getWidth() - (int) ((this.getHeight() / 2.0 - this.e3) * this.cos45) - this.e3, this.e3);
        // Tip vertex at half height; integer division drops the half pixel for odd heights, so a
        // height of 31 puts the tip at y 15.
        p.addPoint(this.getWidth() - this.e3, this.getHeight() / 2);
        p.addPoint(this.getWidth() - (int) ((this.getHeight() / 2.0 - this.e3) * this.cos45) - this.e3, this.getHeight() - this.e3);
        p.addPoint(this.e3, this.getHeight() - this.e3);

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {

        // Same polygon inset by e2 = 2, so it lies two pixels outside the clip outline on every
        // side; for 100 by 30 the shoulder is at 100 - (int)(13 * 0.7071) - 2 = 89 and the tip at
        // (98,15).
        final Polygon p = new Polygon();

        p.addPoint(this.e2, this.e2);
        p.addPoint(this.getWidth() - (int) ((this.getHeight() / 2.0 - this.e2) * this.cos45) - this.e2, this.e2);
        p.addPoint(this.getWidth() - this.e2, this.getHeight() / 2);
        p.addPoint(this.getWidth() - (int) ((this.getHeight() / 2.0 - this.e2) * this.cos45) - this.e2, this.getHeight() - this.e2);
        p.addPoint(this.e2, this.getHeight() - this.e2);

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderArea2()
     */
    @Override
    public Area createBorderArea2() {
        // Outermost outline touching the component bounds: for 100 by 30 the shoulder is at 100 -
        // (int)(15 * 0.7071) = 90 and the tip at (100,15).
        final Polygon p = new Polygon();

        p.addPoint(0, 0);
        p.addPoint(this.getWidth() - (int) (this.getHeight() / 2.0 * this.cos45), 0);
        p.addPoint(this.getWidth(), this.getHeight() / 2);
        p.addPoint(this.getWidth() - (int) (this.getHeight() / 2.0 * this.cos45), this.getHeight());
        p.addPoint(0, this.getHeight());

        return new Area(p);
    }

    /** The Constant e1. */
    protected final int e1 = 2;

    /** The e2. */
    protected int e2 = this.e1;

    /** The e3. */
    protected final int e3 = this.e1 + this.e2;

    /** The Constant cos45. */
    private final double cos45 = Math.sqrt(2.0) / 2.0;

}
