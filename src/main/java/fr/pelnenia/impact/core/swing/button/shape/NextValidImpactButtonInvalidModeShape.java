/*
 * Keeps the arrow geometry of NextValidImpactButtonShape but replaces two paints: the fill becomes
 * a vertical gradient, solid PAINT1_BUTTON_IMPACT over the top half and blending to
 * PAINT2_BUTTON_IMPACT at the bottom edge, and the first border becomes plain gray.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

public class NextValidImpactButtonInvalidModeShape extends NextValidImpactButtonShape {

    /**
     * Instantiates a new next valid impact button invalid mode shape.
     *
     * @param component
     *            the component
     */
    public NextValidImpactButtonInvalidModeShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.NextValidImpactButtonShape#
     * createClipColor()
     */
    @Override
    public Paint createClipColor() {

        // With the first stop at 0.5, LinearGradientPaint fills everything above mid-height with
        // the first colour; the gradient runs from y 0 to the component height.
        final float[] dist = { 0.5f, 1.0f };
        final Color[] colors = { UiColorFactory.PAINT1_BUTTON_IMPACT, UiColorFactory.PAINT2_BUTTON_IMPACT };
        return new LinearGradientPaint(0, 0, 0, this.component.getHeight(), dist, colors);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderColor1()
     */
    @Override
    public Paint createBorderColor1() {

        return Color.GRAY;
    }

}
