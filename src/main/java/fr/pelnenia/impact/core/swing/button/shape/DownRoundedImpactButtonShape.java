/*
 * Describes a button whose top corners are square and whose bottom corners are rounded by
 * quadratic curves of CORNER pixels. It is coloured with the validated gradient normally and the
 * selected gradient when selected. Border area 2 reuses the clip area itself, and border area 1
 * follows the same outline one pixel in, painted in IMPACT_WHITE.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

/**
 * Rounded down pointing button shape at the bottom
 */
public class DownRoundedImpactButtonShape extends DrawCache2BordersSelectableAdapter {

    protected static final int CORNER = 15;
    protected static final int BORDER = 1;

    /**
     * Constructor
     *
     * @param component component to draw the shape of
     */
    public DownRoundedImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        GeneralPath controlOutShape = new GeneralPath();
        controlOutShape.moveTo(getWidth(), 0);
        controlOutShape.lineTo(getWidth(), getHeight() - CORNER);
        // The control point is the square corner, so the curve bends from 15 pixels above the
        // bottom to 15 pixels in from the right.
        controlOutShape.quadTo(getWidth(), getHeight(), getWidth() - CORNER, getHeight());
        controlOutShape.lineTo(CORNER, getHeight());
        controlOutShape.quadTo(0, getHeight(), 0, getHeight() - CORNER);
        controlOutShape.lineTo(0, 0);
        controlOutShape.closePath();
        return new Area(controlOutShape);
    }

    @Override
    public Area createBorderArea1() {
        GeneralPath controlInShape = new GeneralPath();
        controlInShape.moveTo(getWidth(), BORDER);
        // Follows the clip outline one pixel in from the sides and bottom, keeping the same
        // 15-pixel corner curves.
        controlInShape.lineTo(getWidth() - 1, getHeight() - CORNER);
        controlInShape.quadTo(getWidth() - 1, getHeight() - 1, getWidth() - CORNER, getHeight() - 1);
        controlInShape.lineTo(CORNER + 1, getHeight() - 1);
        controlInShape.quadTo(BORDER, getHeight() - 1, 1, getHeight() - CORNER);
        controlInShape.lineTo(BORDER, BORDER);
        controlInShape.closePath();
        return new Area(controlInShape);
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.IMPACT_WHITE;
    }

    @Override
    public Area createBorderArea2() {
        // Returns the cached clip object itself rather than an equal copy. Calling it also creates
        // and caches the clip area if it was not yet built.
        return getClipArea();
    }

    @Override
    public Paint createClipColor() {
        // The gradient is anchored at the bottom, so GRADIENT_2 sits at the bottom edge and
        // GRADIENT_1 at the top.
        return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2,
                0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1);
    }

    @Override
    public Paint createClipColorSelected() {
        return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2,
                0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
    }

    @Override
    public Color createForegroundColorSelected() {
        return UiColorFactory.General.Button.State.Selected.FOREGROUND;
    }

    @Override
    public Color createForegroundColor() {
        return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
    }
}
