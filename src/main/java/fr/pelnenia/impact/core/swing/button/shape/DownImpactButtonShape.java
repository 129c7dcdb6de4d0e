/*
 * Describes a button outline that is rectangular at the top and ends in a downward point at the
 * bottom centre. Three pentagons share one construction with different insets: border area 2 at
 * the component edge, border area 1 at borderInset, and the clip at clipInset.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Polygon;
import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * Button drawing shape, like {@code ImpactButtonShape} but pointing down at the bottom
 */
public class DownImpactButtonShape extends ImpactButtonShape {
    protected final int baseInset = 2;
    protected int borderInset = 2;
    /**
     * Fixed at construction as 2 + 2 = 4.
     */
    protected final int clipInset = baseInset + borderInset;

    private final double cos45 = Math.sqrt(2) / 2;

    /**
     * constructor
     *
     * @param component component to draw shape for
     */
    public DownImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        Polygon p = new Polygon();
        p.addPoint(clipInset, clipInset);
        p.addPoint(getWidth() - clipInset, clipInset);
        p.addPoint(getWidth() - clipInset,
                getHeight() - (int) ((getWidth() / 2. - clipInset) * cos45) - clipInset);
        p.addPoint(getWidth() / 2, getHeight() - clipInset);
        p.addPoint(clipInset,
                getHeight() - (int) ((getWidth() / 2. - clipInset) * cos45) - clipInset);
        return new Area(p);
    }

    @Override
    public Area createBorderArea1() {
        Polygon p = new Polygon();
        p.addPoint(borderInset, borderInset);
        p.addPoint(getWidth() - borderInset, borderInset);
        p.addPoint(getWidth() - borderInset,
                getHeight() - (int) ((getWidth() / 2. - borderInset) * cos45) - borderInset);
        p.addPoint(getWidth() / 2, getHeight() - borderInset);
        p.addPoint(borderInset,
                getHeight() - (int) ((getWidth() / 2. - borderInset) * cos45) - borderInset);
        return new Area(p);
    }

    @Override
    public Area createBorderArea2() {
        Polygon p = new Polygon();
        p.addPoint(0, 0);
        p.addPoint(getWidth(), 0);
        // Keeping these vertices below the top edge needs a height above about 0.71 × half the
        // width.
        p.addPoint(getWidth(),
                getHeight() - (int) ((getWidth() / 2.) * cos45));
        p.addPoint(getWidth() / 2, getHeight());
        p.addPoint(0,
                getHeight() - (int) ((getWidth() / 2.) * cos45));
        return new Area(p);
    }
}
