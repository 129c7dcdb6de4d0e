/*
 * Builds the outline and colours of a navigation button shaped as a right-pointing arrow, or as a
 * plain rectangle when the button's type is NONE. Three nested arrows share one construction:
 * border area 2 reaches the right edge, border area 1 is pulled in by borderMargin, and the clip
 * area by clipMargin, so the outer layers show as thin outlines around the tip. DrawCache2Borders
 * caches each created area, so the type and size read here stay in effect until reset() is called.
 * Selected and "next" backgrounds use two-stop gradients, and UNIQUE buttons get one colour for
 * both selected borders.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.geom.Area;

/**
 * Navigation button drawing shape
 */
public class BoutonNavigationShape extends DrawCache2BordersSelectable {
    private final int margin = 1;
    private final int borderMargin = 1;
    private final int clipMargin = 2;

    private final BoutonNavigation boutonNavigation;

    /**
     * Horizontal depth of the arrow tip per unit of height, about 0.354; for a height of 40 the
     * slanted edges start 14 pixels before the tip.
     */
    private final double cos45S2 = Math.sqrt(2) / 4;//cos(PI/4) = sqrt2/2 but we only need the height here which is the base
    // height / 2. So we only need the sqrt2/4

    /**
     * Constructor
     *
     * @param c component to draw shape for
     */
    public BoutonNavigationShape(BoutonNavigation c) {
        super(c);
        boutonNavigation = c;
    }

    @Override
    public Area createClipArea() {
        Polygon p = new Polygon();
        if (!boutonNavigation.getType().equals(BoutonNavigation.EnumType.NONE)) {
            p.addPoint(0, 0);
            // Example with width 120 and height 40: 120 − 14.14 − 2 = 103.86, truncated to 103,
            // and the tip on the next line lands at (118, 20).
            p.addPoint((int) (getWidth() - getHeight() * cos45S2 - clipMargin), 0);
            p.addPoint(getWidth() - clipMargin, getHeight() / 2);
            p.addPoint((int) (getWidth() - getHeight() * cos45S2 - clipMargin), getHeight());
            p.addPoint(0, getHeight());
        } else {
            p.addPoint(0, 0);
            p.addPoint(getWidth(), 0);
            p.addPoint(getWidth(), getHeight());
            p.addPoint(0, getHeight());
        }
        return new Area(p);
    }

    @Override
    public Area createBorderArea1() {
        // A null result is not kept by getBorderArea1, so for NONE this method runs again on every
        // call.
        if (boutonNavigation.getType().equals(BoutonNavigation.EnumType.NONE)) return null;
        Polygon p = new Polygon();
        p.addPoint(0, 0);
        p.addPoint((int) (getWidth() - getHeight() * cos45S2 - borderMargin), 0);
        p.addPoint(getWidth() - borderMargin, getHeight() / 2);
        p.addPoint((int) (getWidth() - getHeight() * cos45S2 - borderMargin), getHeight());
        p.addPoint(0, getHeight());
        return new Area(p);
    }

    @Override
    public Area createBorderArea2() {
        // Built for every type, NONE included, with no margin so its tip reaches the right edge.
        Polygon p = new Polygon();
        p.addPoint(0, 0);
        p.addPoint((int) (getWidth() - getHeight() * cos45S2), 0);
        p.addPoint(getWidth(), getHeight() / 2);
        p.addPoint((int) (getWidth() - getHeight() * cos45S2), getHeight());
        p.addPoint(0, getHeight());
        return new Area(p);
    }

    @Override
    public Paint createClipColor() {
        return new GradientPaint(0, 0, UiColorFactory.PAINT1_NAVIGATION_PANEL,
                0, getHeight(), UiColorFactory.PAINT2_NAVIGATION_PANEL);
    }

    @Override
    public Paint createDisabledClipColor() {
        return new GradientPaint(0, 0, UiColorFactory.PAINT1_NAVIGATION_PANEL_DISABLED,
                0, getHeight(), UiColorFactory.PAINT2_NAVIGATION_PANEL_DISABLED);
    }

    @Override
    public Paint createClipColorSelected() {
        // With the first stop at 0.5, the first colour fills the top half unchanged and then
        // blends into the second by the bottom edge.
        float[] distribution = new float[]{0.5f, 1};
        Color[] colorGradient = new Color[]{
                UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1,
                UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2};
        return new LinearGradientPaint(0, 0, 0, getHeight(), distribution, colorGradient);
    }

    @Override
    public Paint createClipColorBtnNext() {
        float[] distribution = new float[]{0.5f, 1};
        Color[] colorGradient = new Color[]{
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1,
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2};
        return new LinearGradientPaint(0, 0, 0, getHeight(), distribution, colorGradient);
    }


    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER1_BUTTON_NAVIGATION;
    }

    @Override
    public Paint createBorderColor2() {
        return UiColorFactory.BORDER2_BUTTON_NAVIGATION;
    }

    @Override
    public Paint createBorderColor1Selected() {
        // UNIQUE buttons use the same selected colour for both borders, while other types keep two
        // distinct ones.
        if (((BoutonNavigation) component).getType() == BoutonNavigation.EnumType.UNIQUE)
            return UiColorFactory.BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED;
        else
            return UiColorFactory.BORDER1_BUTTON_NAVIGATION_SELECTED;
    }

    @Override
    public Paint createBorderColor2Selected() {
        if (((BoutonNavigation) component).getType() == BoutonNavigation.EnumType.UNIQUE)
            return UiColorFactory.BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED;
        else
            return UiColorFactory.BORDER2_BUTTON_NAVIGATION_SELECTED;
    }

    @Override
    public Color createForegroundColorSelected() {
        return UiColorFactory.IMPACT_WHITE;
    }

    @Override
    public Color createForegroundColor() {
        return UiColorFactory.IMPACT_WHITE;
    }

    @Override
    public Area createBorderArea2Selected() {
        // Both selected border areas are null, and since the getters treat null as absent, they
        // call these methods again each time.
        return null;
    }

    @Override
    public Area createBorderArea1Selected() {
        return null;
    }
}
