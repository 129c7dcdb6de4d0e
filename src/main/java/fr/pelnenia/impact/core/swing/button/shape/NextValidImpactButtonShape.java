/*
 * Builds a right-pointing arrow button whose left end is rounded. The clip and first border are
 * five-vertex polygons inset by e3 = 5 and e3 - e1 = 4. The second border joins an un-inset arrow
 * to a rounded rectangle on the left. The diagonal run is (height - 2 * inset) * cos45S2, and
 * since cos45S2 is half of cos 45° this equals (height / 2 - inset) * cos 45°; the int cast is
 * applied after the whole subtraction.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * The Class NextValidImpactButtonShape.
 */
public class NextValidImpactButtonShape extends ValidImpactButtonShape {

    /**
     * Instantiates a new next valid impact button shape.
     *
     * @param component
     *            the component
     */
    public NextValidImpactButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipArea ()
     */
    @Override
    public Area createClipArea() {

        // For width 100 and height 30: 100 - 20 * 0.3536 - 5 = 87.93, truncated to 87, giving
        // vertices (5,5), (87,5), (95,15), (87,25), (5,25).
        final Polygon p = new Polygon();

        p.addPoint(this.e3, this.e3);
        p.addPoint((int) (this.getWidth() - (this.getHeight() - 2 * this.e3) * this.cos45S2 - this.e3), this.e3);
        p.addPoint(this.getWidth() - this.e3, this.getHeight() / 2);
        p.addPoint((int) (this.getWidth() - (this.getHeight() - 2 * this.e3) * this.cos45S2 - this.e3), this.getHeight() - this.e3);
        p.addPoint(this.e3, this.getHeight() - this.e3);

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {

        // Inset 4, one pixel outside the clip: 100 - 22 * 0.3536 - 4 = 88.22 gives 88, so the
        // vertices are (4,4), (88,4), (96,15), (88,26), (4,26) for 100 by 30.
        final Polygon p = new Polygon();

        p.addPoint(this.e3 - this.e1, this.e3 - this.e1);
        p.addPoint((int) (this.getWidth() - (this.getHeight() - 2 * (this.e3 - this.e1)) * this.cos45S2 - (this.e3 - this.e1)), this.e3 - this.e1);
        p.addPoint(this.getWidth() - (this.e3 - this.e1), this.getHeight() / 2);
        p.addPoint((int) (this.getWidth() - (this.getHeight() - 2 * (this.e3 - this.e1)) * this.cos45S2 - (this.e3 - this.e1)), this.getHeight() - (this.e3 - this.e1));
        p.addPoint(this.e3 - this.e1, this.getHeight() - (this.e3 - this.e1));

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createBorderArea2()
     */
    @Override
    public Area createBorderArea2() {
        // The polygon starts at x 10 and the 30-pixel rounded rectangle from x 0 overlaps it, so
        // their union has two rounded left corners (arc 8) and the pointed right end; for 100 by
        // 30 the shoulder is at (int)(100 - 10.61) = 89.
        final Polygon p = new Polygon();

        p.addPoint(10, 0);
        p.addPoint((int) (this.getWidth() - this.getHeight() * this.cos45S2), 0);
        p.addPoint(this.getWidth(), this.getHeight() / 2);
        p.addPoint((int) (this.getWidth() - this.getHeight() * this.cos45S2), this.getHeight());
        p.addPoint(10, this.getHeight());

        final Area area = new Area(p);
        area.add(new Area(new RoundRectangle2D.Double(0, 0, 30, this.getHeight(), 8, 8)));

        return area;
    }

    /** The Constant e1. */
    private final int e1 = 1;

    /** The Constant e2. */
    private final int e2 = 4;

    /** The Constant e3. */
    private final int e3 = 5;

    /** The Constant cos45S2. */
    private final double cos45S2 = Math.sqrt(2.0) / 4.0;

}
