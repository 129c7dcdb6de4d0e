/*
 * Outlines a left-pointing arrow button on top of BackUpImpactButtonShape: a rectangle whose left
 * end narrows to a tip at mid-height. The clip polygon uses the inherited e3 as its inset. The
 * first border uses this class's own e2, which hides the inherited field and is one less than it
 * after construction. createBorderArea2 is inherited unchanged.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * The previous impact button.
 */
public class PreviousBackUpImpactButtonShape extends BackUpImpactButtonShape {

    /** The border inset, starting from the inherited (final) one. */
    protected int e2 = super.e2;

    /**
     * Instanciates a new previous impact button shape.
     *
     * @param component
     *            the component
     */
    public PreviousBackUpImpactButtonShape(final JComponent component) {
        super(component);

        // Runs after the field initializer has copied super.e2, so the first border sits one pixel
        // further out than the inherited inset; inherited code reading its own e2 still sees the
        // original value.
        this.e2--;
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
        final Polygon p = new Polygon();

        // Vertices run from the top-right corner, with the tip at (e3, height / 2) and the
        // shoulders at e3 + (int)((height / 2 - e3) * cos45).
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
        final Polygon p = new Polygon();

        p.addPoint(this.getWidth() - this.e2, this.e2);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e2) * this.cos45 + this.e2), this.e2);
        p.addPoint(this.e2, this.getHeight() / 2);
        p.addPoint((int) ((this.getHeight() / 2.0 - this.e2) * this.cos45 + this.e2), this.getHeight() - this.e2);
        p.addPoint(this.getWidth() - this.e2, this.getHeight() - this.e2);

        return new Area(p);
    }

    /** The Constant cos45. */
    private final double cos45 = Math.sqrt(2.0) / 2.0;

}
