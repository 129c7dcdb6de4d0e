/*
 * Paints an attached tab-style toggle button with a shadow on its right. The clip and first border
 * are rounded rectangles taller than the component, so their lower corners fall below it, and both
 * stop about 10 pixels short of the right edge. The second border spans almost the full width and
 * is painted with a horizontal shadow gradient that becomes fully transparent when selected. The
 * fill is a vertical gradient when unselected and solid PAINT1_PANEL when selected.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * The Class TabToggleButtonShape.
 */
public class TabToggleButtonShape extends DrawCache2BordersSelectableAdapter {

    /**
     * Instanciates a new toggle button tab shape.
     *
     * @param component
     *            the component
     */
    public TabToggleButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipArea ()
     */
    @Override
    public Area createClipArea() {

        // For width 100 the clip runs x 1 to 89 and y 1 to h + 3, one pixel inside the first
        // border on the left, top and right.
        final Shape p = new RoundRectangle2D.Double(1, 1, this.getWidth() - 12, this.getHeight() + 2, 6, 6);
        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {

        // Spans x 0 to w - 10 and y 0 to h + 12.
        final Shape p = new RoundRectangle2D.Double(0, 0, this.getWidth() - 10, this.getHeight() + 12, 8, 8);
        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createBorderArea2()
     */
    @Override
    public Area createBorderArea2() {

        // Reaches the right edge at x w with a wider arc of 16, so for width 100 it extends 10
        // pixels beyond the first border, the band the shadow paint covers.
        final Shape p = new RoundRectangle2D.Double(1, 0, this.getWidth() - 1, this.getHeight() + 12, 16, 16);
        return new Area(p);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor1()
     */
    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER_COMPONENT_IMPACT;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor2()
     */
    @Override
    public Paint createBorderColor2() {

        // Alpha 75 black at x w - 12 fading to transparent at x w - 6; this GradientPaint is
        // acyclic, so everything left of w - 12 keeps alpha 75 and everything right of w - 6 stays
        // transparent.
        return new GradientPaint(this.getWidth() - 12, 0, new Color(0, 0, 0, 75), this.getWidth() - 6, 0, new Color(0, 0, 0, 0));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createClipColor()
     */
    @Override
    public Paint createClipColor() {

        // Same stops as the detached tab: for h = 30 the fractions are 0, 0.33, 0.83 and 1, and h
        // must exceed 15 for them to increase strictly.
        final float[] pos = { 0.0f, 10.0f / this.getHeight(), (this.getHeight() - 5.0f) / this.getHeight(), 1.0f };
        final Color[] colors = { UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT2_BUTTON_IMPACT,
                UiColorFactory.IMPACT_SHADOW_BORDER };
        return new LinearGradientPaint(0, 0, 0, this.getHeight(), pos, colors);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor1Selected()
     */
    @Override
    public Paint createBorderColor1Selected() {

        return UiColorFactory.BORDER_COMPONENT_IMPACT;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor2Selected()
     */
    @Override
    public Paint createBorderColor2Selected() {

        // Fully transparent, which hides the right-hand shadow while selected.
        return new Color(0, 0, 0, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createClipColorSelected()
     */
    @Override
    public Paint createClipColorSelected() {

        return UiColorFactory.PAINT1_PANEL;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createForegroundColorSelected()
     */
    @Override
    public Color createForegroundColorSelected() {

        return UiColorFactory.TITLE_1;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createForegroundColor()
     */
    @Override
    public Color createForegroundColor() {
        return UiColorFactory.TITLE_1;
    }

    /** The e1. */
    private final int e1 = 1;

    /** The e2. */
    private final int e2 = 5;

    /** The e3. */
    private final int e3 = 6;
}
