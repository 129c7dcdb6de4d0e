/*
 * Mirror of the right-pointing arrow: builds the clip, first border and second border of a button
 * whose left end narrows to a tip at mid-height. All three methods trace the same five vertices
 * from the top-right corner, inset by e3 = 4, e2 = 2 and 0 respectively. Each reads the component
 * size on every call.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The previous impact button.
 */
public class PreviousImpactButtonShape extends ImpactButtonShape {

    /** The Constant e1. */
    protected final int e1 = 2;

    /** The e2. */
    protected int e2 = this.e1;

    /** The e3. */
    protected final int e3 = this.e1 + this.e2;

    /**
     * Instanciates a new previous impact button shape.
     *
     * @param component
     *            the component
     */
    public PreviousImpactButtonShape(final JComponent component) {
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
        // For width 100 and height 30 the shoulder x is (int)((15 - 4) * 0.7071) + 4 = 11, so the
        // vertices are (96,4), (11,4), (4,15), (11,26), (96,26).
        final Polygon p = new Polygon();

        p.addPoint(this.getWidth() - this.e3, this.e3);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e3) * this.cos45) + this.e3, this.e3);
        p.addPoint(this.e3, this.getHeight() / 2);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e3) * this.cos45) + this.e3, this.getHeight() - this.e3);
        p.addPoint(this.getWidth() - this.e3, this.getHeight() - this.e3);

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
        // Two pixels outside the clip: (int)(13 * 0.7071 + 2) = 11 for a height of 30, with the
        // tip at (2,15) and the right edge at x 98.
        final Polygon p = new Polygon();

        p.addPoint(this.getWidth() - this.e2, this.e2);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e2) * this.cos45 + this.e2), this.e2);
        p.addPoint(this.e2, this.getHeight() / 2);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e2) * this.cos45 + this.e2), this.getHeight() - this.e2);
        p.addPoint(this.getWidth() - this.e2, this.getHeight() - this.e2);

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
        // Touches the component bounds; for 100 by 30 the shoulders are at x (int)(15 * 0.7071) =
        // 10 and the tip at (0,15).
        final Polygon p = new Polygon();

        p.addPoint(this.getWidth(), 0);
        p.addPoint((int) (this.getHeight() / 2.0 * this.cos45), 0);
        p.addPoint(0, this.getHeight() / 2);
        p.addPoint((int) (this.getHeight() / 2.0 * this.cos45), this.getHeight());
        p.addPoint(this.getWidth(), this.getHeight());

        return new Area(p);
    }

    /** The Constant cos45. */
    private final double cos45 = Math.sqrt(2.0) / 2.0;

}
