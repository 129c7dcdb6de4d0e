package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

public class LeftRoundedImpactButtonShape extends DrawCache2BordersSelectableAdapter {

    /**
     * CORNER is how far each curved corner reaches along both edges; BORDER is how far the inner
     * outline sits inside the outer one.
     */
    protected static final int CORNER = 20;
    protected static final int BORDER = 1;

    public LeftRoundedImpactButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // The path starts at the top-right and runs left to (CORNER,0), then curves to (0,CORNER)
        // with its control point at the corner. It goes down the left side, curves into the bottom
        // edge, and returns to the right. For height 50, the straight left edge runs from y=20 to
        // y=30.
        GeneralPath controlOutShape = new GeneralPath();
        controlOutShape.moveTo(getWidth(), 0);
        controlOutShape.lineTo(CORNER, 0);
        controlOutShape.quadTo(0, 0, 0, CORNER);
        controlOutShape.lineTo(0, getHeight() - CORNER);
        controlOutShape.quadTo(0, getHeight(), CORNER, getHeight());
        controlOutShape.lineTo(getWidth(), getHeight());
        controlOutShape.closePath();

        return new Area(controlOutShape);
    }

    @Override
    public Area createBorderArea1() {

        GeneralPath controlInShape = new GeneralPath();
        // Traces the same outline moved in by BORDER = 1. For width 100 and height 50 it starts at
        // (99,1), and the top curve runs from (21,1) to (1,20). The bottom curve runs from (1,30)
        // to (19,49).
        controlInShape.moveTo(getWidth()-BORDER, BORDER);
        controlInShape.lineTo(CORNER+BORDER, BORDER);
        controlInShape.quadTo(BORDER, BORDER, BORDER, CORNER);
        controlInShape.lineTo(BORDER, getHeight() - CORNER);
        controlInShape.quadTo(BORDER, getHeight() - BORDER, CORNER - BORDER, getHeight() - BORDER);
        controlInShape.lineTo(getWidth() - BORDER, getHeight() - BORDER);
        controlInShape.closePath();

        return new Area(controlInShape);
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.IMPACT_WHITE;
    }

    @Override
    public Area createBorderArea2() {
        // Returns the clip region through the base-class accessor, so border 2 and the clip cover
        // the same outline.
        return getClipArea();
    }

    @Override
    public Paint createClipColor() {
        // The unselected fill starts with the second Validated colour at the bottom and reaches
        // the first at the top.
        return new GradientPaint(0, this.getHeight(), UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1);
    }

    @Override
    public Paint createClipColorSelected() {
        // The selected fill uses the same bottom-to-top direction, with the Selected palette in
        // place of the Validated one.
        return new GradientPaint(0, this.getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2, 0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
    }

    @Override
    public Color createForegroundColorSelected() {
        // Selected text colour comes from the Selected palette, matching the selected fill.
        return UiColorFactory.General.Button.State.Selected.FOREGROUND;
    }

    @Override
    public Color createForegroundColor() {
        return UiColorFactory.General.Button.State.ToDo.FOREGROUND;
    }
}
