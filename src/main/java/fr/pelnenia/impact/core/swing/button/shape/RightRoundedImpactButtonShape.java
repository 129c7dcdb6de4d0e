package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

/**
 * The Class RightRoundedImpactButtonShape.
 */
public class RightRoundedImpactButtonShape extends DrawCache2BordersSelectableAdapter {

    /**
     * Instantiates a new right rounded impact button shape.
     *
     * @param component
     *            the component
     */
    public RightRoundedImpactButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipArea ()
     */
    @Override
    public Area createClipArea() {

        // Each right corner is a quadratic curve whose control point is the true corner, running
        // CORNER = 20 pixels along each edge. For width 100 and height 40 the path goes (0,0),
        // (80,0), curves to (100,20), stays at (100,20), curves to (80,40), then (0,40), so the
        // right end is one continuous curve.
        final GeneralPath buttonOutShape = new GeneralPath();

        // out shape
        buttonOutShape.moveTo(0, 0);
        buttonOutShape.lineTo(this.getWidth() - CORNER, 0);
        buttonOutShape.quadTo(this.getWidth(), 0, this.getWidth(), CORNER);
        buttonOutShape.lineTo(this.getWidth(), this.getHeight() - CORNER);
        buttonOutShape.quadTo(this.getWidth(), this.getHeight(), this.getWidth() - CORNER, this.getHeight());
        buttonOutShape.lineTo(0, this.getHeight());
        buttonOutShape.closePath();

        return new Area(buttonOutShape);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {

        // The horizontal coordinates and the top and bottom edges move in by BORDER, while the
        // curve ends on the right edge stay at y CORNER and height - CORNER; for 100 by 40 the
        // path is (1,1), (79,1), curve to (99,20), (99,20), curve to (79,39), (1,39).
        final GeneralPath buttonInShape = new GeneralPath();

        // in shape
        buttonInShape.moveTo(BORDER, BORDER);
        buttonInShape.lineTo(this.getWidth() - CORNER - BORDER, BORDER);
        buttonInShape.quadTo(this.getWidth() - BORDER, BORDER, this.getWidth() - BORDER, CORNER);
        buttonInShape.lineTo(this.getWidth() - BORDER, this.getHeight() - CORNER);
        buttonInShape.quadTo(this.getWidth() - BORDER, this.getHeight() - BORDER, this.getWidth() - CORNER - BORDER, this.getHeight() - BORDER);
        buttonInShape.lineTo(BORDER, this.getHeight() - BORDER);
        buttonInShape.closePath();

        return new Area(buttonInShape);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderColor1()
     */
    @Override
    public Paint createBorderColor1() {

        return UiColorFactory.IMPACT_WHITE;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createBorderArea2()
     */
    @Override
    public Area createBorderArea2() {
        // Gives the second border the same region that getClipArea returns.
        return this.getClipArea();
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipColor ()
     */
    @Override
    public Paint createClipColor() {

        // The gradient is defined from the bottom, so BACKGROUND_GRADIENT_1 sits at y 0 and
        // BACKGROUND_GRADIENT_2 at the bottom edge.
        return new GradientPaint(0, this.getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2, 0, 0,
                UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1);

    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createClipColorSelected()
     */
    @Override
    public Paint createClipColorSelected() {

        // Same direction as the unselected fill, using the selected gradient colours.
        return new GradientPaint(0, this.getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2, 0, 0,
                UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createForegroundColorSelected()
     */
    @Override
    public Color createForegroundColorSelected() {

        return UiColorFactory.General.Button.State.Selected.FOREGROUND;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#
     * createForegroundColor()
     */
    @Override
    public Color createForegroundColor() {

        return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
    }

    /** The Constant CORNER. */
    protected final static int CORNER = 20;

    /** The Constant BORDER. */
    protected final static int BORDER = 1;
}
