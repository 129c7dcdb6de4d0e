/*
 * Draws a plain rectangular button: a dark gray fill clipped one pixel inside the component and a
 * light gray first border covering the full bounds, with no second border area. For a 50 by 20
 * component the clip is the rectangle from (1,1) sized 48 by 18, which leaves a one-pixel band of
 * the border rectangle on every side.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;

public class SelectedIndicationButtonShape extends ImpactButtonShape {

    /**
     * Instanciates a new selected indication button shape.
     * 
     * @param component
     *            the component
     */
    public SelectedIndicationButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createClipArea()
     */
    @Override
    public Area createClipArea() {
        final Shape p = new Rectangle(1, 1, this.getWidth() - 2, this.getHeight() - 2);

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {
        final Shape p = new Rectangle(0, 0, this.getWidth(), this.getHeight());

        return new Area(p);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createClipColor()
     */
    @Override
    public Paint createClipColor() {
        return Color.DARK_GRAY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor1()
     */
    @Override
    public Paint createBorderColor1() {
        return Color.LIGHT_GRAY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderArea2()
     */
    @Override
    public Area createBorderArea2() {
        // Returns null rather than an area, so this shape has no second border region.
        return null;
    }
}
