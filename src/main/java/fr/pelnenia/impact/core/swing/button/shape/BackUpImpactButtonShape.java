/*
 * Describes a rounded-rectangle button outline painted in the cancel-button colours from
 * UiColorFactory, by overriding ImpactButtonShape's creation hooks. Border area 1 covers the whole
 * component, and the clip (background) area sits clipInset pixels inside it. Both use 4-pixel
 * corner arcs, and there is no second border area.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

public class BackUpImpactButtonShape extends ImpactButtonShape {
    protected final int baseInset = 2;
    protected int borderInset = 0;
    /**
     * Computed once when the object is built, from borderInset's value at that moment (2 + 0 = 2),
     * so later changes to borderInset do not move the clip.
     */
    protected final int clipInset = baseInset + borderInset;

    /**
     * constructor
     *
     * @param component component to draw shape for
     */
    public BackUpImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // For a 100×30 component this gives a 96×26 rectangle at (2,2).
        Shape p = new RoundRectangle2D.Double(clipInset, clipInset,
                getWidth() - 2 * clipInset, getHeight() - 2 * clipInset, 4, 4);
        return new Area(p);
    }

    @Override
    public Area createBorderArea1() {
        Shape p = new RoundRectangle2D.Double(borderInset, borderInset,
                getWidth() - 2 * borderInset, getHeight() - 2 * borderInset, 4, 4);
        return new Area(p);
    }

    @Override
    public Paint createClipColor() {
        return new GradientPaint(0, 0, UiColorFactory.PAINT1_BUTTON_CANCEL,
                0, getHeight(), UiColorFactory.PAINT2_BUTTON_CANCEL);
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER1_BUTTON_CANCEL;
    }

    @Override
    public Paint createBorderColor2() {
        return UiColorFactory.BORDER2_BUTTON_CANCEL;
    }

    @Override
    public Area createBorderArea2() {
        // The cached getter in DrawCache2Borders treats null as not yet created, so this method
        // runs again on every getBorderArea2 call.
        return null;
    }
}
