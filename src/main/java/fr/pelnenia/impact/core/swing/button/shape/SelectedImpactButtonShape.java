/*
 * Keeps the inherited ImpactButtonShape geometry and changes only paints: a vertical
 * selected-state gradient for the fill and BORDER2_SHAPED_PANEL for the second border.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

/**
 * The Class SelectedImpactButtonShape.
 */
public class SelectedImpactButtonShape extends ImpactButtonShape {

    /**
     * Instantiates a new selected impact button shape.
     *
     * @param component
     *            the component
     */
    public SelectedImpactButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipColor
     * ()
     */
    @Override
    public Paint createClipColor() {

        // The gradient starts at the bottom, so BACKGROUND_GRADIENT_1 is at the bottom edge and
        // BACKGROUND_GRADIENT_2 at y 0, the reverse of RightRoundedImpactButtonShape and
        // ShapeToggleButtonShape.
        return new GradientPaint(0, this.getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1, 0, 0,
                UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderColor2()
     */
    @Override
    public Paint createBorderColor2() {

        return UiColorFactory.BORDER2_SHAPED_PANEL;
    }
}
