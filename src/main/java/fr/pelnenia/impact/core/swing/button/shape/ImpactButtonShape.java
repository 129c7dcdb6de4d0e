/*
 * Defines the default button as three nested rounded rectangles. Border 2 fills the component,
 * border 1 is inset by e1, and the clip is inset by e1+e2 and filled with a vertical gradient.
 * GlassyButtonShape, IconImpactButtonShape, IndicationButtonShape and
 * InvalidModifyImpactButtonShape extend this class and override only some of these hooks.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * Default button
 */
public class ImpactButtonShape extends DrawCache2BordersAdapter {

    protected final int e1 = 2;
    protected final int e2 = 2;
    protected final int e3 = 4;

    public ImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // Inset of e1+e2 = 4 on each side: for a 100x30 button the clip is 92x22 at (4,4), with
        // corner arcs of e3 = 4.
        Shape s = new RoundRectangle2D.Double(e1+e2, e1+e2, getWidth() - 2 * (e1 + e2), getHeight() - 2 * (e1 + e2), e3, e3);
        return new Area(s);
    }

    @Override
    public Area createBorderArea1() {
        // Inset by e1 = 2, leaving a 2-pixel ring of border 2 outside it and a 2-pixel band of
        // border 1 around the clip.
        Shape s = new RoundRectangle2D.Double(e1, e1, getWidth() - 2*e1 , getHeight() - 2*e1, e3, e3);
        return new Area(s);
    }

    @Override
    public Area createBorderArea2() {
        Shape s = new RoundRectangle2D.Double(0, 0, getWidth(), component.getHeight(), e3, e3);
        return new Area(s);
    }

    @Override
    public Paint createClipColor() {
        // Runs from the first paint at y=0 to the second at the component height, so the gradient
        // stretches with the button.
        return new GradientPaint(0, 0, UiColorFactory.PAINT1_BUTTON_IMPACT, 0, component.getHeight(), UiColorFactory.PAINT2_BUTTON_IMPACT);
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER1_BUTTON_IMPACT;
    }

    @Override
    public Paint createBorderColor2() {
        return UiColorFactory.BORDER2_BUTTON_IMPACT;
    }

}
