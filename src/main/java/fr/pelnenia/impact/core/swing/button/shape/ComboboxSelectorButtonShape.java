/*
 * Draws the rounded selector button of a combo box. An outer rounded rectangle filling the
 * component serves as border area 2. An inner one, inset by three pixels, serves both as border
 * area 1 and as the clip for a vertical gradient fill.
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

public class ComboboxSelectorButtonShape extends ImpactButtonShape{

    protected int inset = 3;
    protected int insetStep = 5;
    /**
     * Evaluated once at construction as 3 + 5 = 8, giving the outer shape a 16-pixel corner arc.
     */
    protected int radiusBase = inset + insetStep;

    public ComboboxSelectorButtonShape(JComponent component) {
        super(component);
    }

    @Override
    public Paint createClipColor() {
        //TODO maybe turn this in a constant in color factory
        float[] distribution = new float[]{0.33f, 1};
        Color[] colorGradient = new Color[]{
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1,
                UiColorFactory.darkenize(UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2,0.8)};
        // The gradient runs from (1,1) to (0, height−1). With the 0.33 stop, the first colour
        // fills the top third before blending toward the darkened second colour.
        return new LinearGradientPaint(1, 1, 0, getHeight()-1, distribution, colorGradient);
    }

    @Override
    public Area createClipArea() {
        Shape p = new RoundRectangle2D.Double(inset, inset,
                component.getWidth() - 2 * inset, component.getHeight() - 2 * inset, 2 * inset, 2 * inset);
        return new Area(p);
    }

    @Override
    public Area createBorderArea1() {
        Shape p = new RoundRectangle2D.Double(inset, inset,
                component.getWidth() - 2 * inset, component.getHeight() - 2 * inset, 2 * inset, 2 * inset);
        return new Area(p);
    }

    @Override
    public Area createBorderArea2() {
        Shape p = new RoundRectangle2D.Double(0, 0,
                component.getWidth(), component.getHeight(), 2 * radiusBase, 2 * radiusBase);
        return new Area(p);
    }
}
