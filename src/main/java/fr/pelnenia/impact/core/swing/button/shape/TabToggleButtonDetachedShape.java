/*
 * Paints a tab-style toggle button whose rounded rectangles are twice the component height, so
 * only their top corners are rounded inside the component. The clip sits one pixel inside the
 * first border on the left, top and right. The fill is a vertical gradient when not selected and
 * solid PAINT1_PANEL when selected. The border paint and the TITLE_1 foreground are the same in
 * both states.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * This class draw a toggle buttonTab that is not attached (has no overlap over other components).
 */
public class TabToggleButtonDetachedShape extends DrawCache2BordersSelectableAdapter {

    /**
     * Instantiates a new TabToggleButtonDetachedShape.
     *
     * @param component
     *            the component
     */
    public TabToggleButtonDetachedShape(final JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // Starting at y 1 with height 2 * h, the rectangle's bottom edge and lower corners lie at
        // y 2h + 1, well below the component.
        final Shape p = new RoundRectangle2D.Double(1, 1, this.getWidth() - 2, 2 * this.getHeight(), 6, 6);
        return new Area(p);
    }

    @Override
    public Area createBorderArea1() {
        final Shape p = new RoundRectangle2D.Double(0, 0, this.getWidth(), 2 * this.getHeight(), 8, 8);
        return new Area(p);
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER_COMPONENT_IMPACT;
    }

    @Override
    public Paint createClipColor() {
        // Stops at 0, 10 / h, (h - 5) / h and 1: for h = 30 that is 0, 0.33, 0.83, 1, giving a
        // solid PAINT1 top 10 pixels, a blend to PAINT2 until 5 pixels from the bottom, then a
        // blend to the shadow colour. LinearGradientPaint needs strictly increasing fractions, so
        // h must exceed 15.
        final float[] pos = { 0.0f, 10.0f / this.getHeight(), (this.getHeight() - 5.0f) / this.getHeight(), 1.0f };
        final Color[] colors = { UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT2_BUTTON_IMPACT,
                UiColorFactory.IMPACT_SHADOW_BORDER };
        return new LinearGradientPaint(0, 0, 0, this.getHeight(), pos, colors);
    }

    @Override
    public Paint createClipColorBtnNext() {

        final float[] dist = { 0.5f, 1.0f };
        final Color[] colors = { UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1, UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2 };
        return new LinearGradientPaint(0, 0, 0, this.getHeight(), dist, colors);
    }

    @Override
    public Paint createBorderColor1Selected() {
        return UiColorFactory.BORDER_COMPONENT_IMPACT;
    }

    @Override
    public Paint createClipColorSelected() {
        return UiColorFactory.PAINT1_PANEL;
    }

    @Override
    public Color createForegroundColorSelected() {

        return UiColorFactory.TITLE_1;
    }

    @Override
    public Color createForegroundColor() {
        return UiColorFactory.TITLE_1;
    }

    /** The e1. */
    private final int e1 = 1;

}
