/*
 * Builds the outline of a toggle button that stands alone or forms one piece of a joined row,
 * chosen by the ShapeToggleButton type: COMPLET rounds both ends, DEBUT the left, FIN the right
 * and INTERMEDIARE neither. Each outline is a union of a left cap (adeb), a centre rectangle
 * (acent) and a right cap (afin). createClipArea builds the fill inset by e3 = 2 from top and
 * bottom. createBorderArea1 builds the full-size outline and removes the clip to leave a ring.
 * Both methods write into the same fields.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * The Class ShapeToggleButtonShape.
 */
public class ShapeToggleButtonShape extends DrawCache2BordersSelectableAdapter {

    /**
     * Instanciates a new shape toggle button shape.
     * 
     * @param component
     *            the component
     */
    public ShapeToggleButtonShape(final JComponent component) {
        super(component);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipArea ()
     */
    @Override
    public Area createClipArea() {

        // The component must be a ShapeToggleButton for this cast to succeed. The 10-pixel arcs on
        // caps only 4 to 6 pixels wide round the whole end of each cap. Any other type leaves area
        // as it was.
        switch (((ShapeToggleButton) this.component).getType()) {
            case COMPLET :
                // For width 60 and height 24: left cap x 2 to 6, centre x 2 to 54 (3 - 2 / 2 uses
                // integer division and gives 2), right cap x 52 to 58, all from y 2 to 22, so the
                // fill is inset 2 pixels on every side.
                this.adeb = new Area(new RoundRectangle2D.Double(this.e3, this.e3, 6 - this.e3, this.getHeight() - 2 * this.e3, 10, 10));
                // The centre starts under the cap so the union has no gap. Its height is
                // h - 2 * e3, the same as the caps.
                this.acent = new Area(new Rectangle2D.Double(3 - this.e3 / 2, this.e3, this.getWidth() - 6 - this.e3, this.getHeight() - 2 * this.e3));
                this.afin = new Area(new RoundRectangle2D.Double(this.getWidth() - 6 - this.e3, this.e3, 6, this.getHeight() - 2 * this.e3, 10, 10));

                this.area = new Area();
                this.area.add(this.adeb);
                this.area.add(this.acent);
                this.area.add(this.afin);
                break;
            case DEBUT :
                // The centre starts at x 3 with width w - 4, so the fill reaches x w - 1 and
                // leaves only a one-pixel margin on the right.
                this.adeb = new Area(new RoundRectangle2D.Double(this.e3, this.e3, 6 - this.e3, this.getHeight() - 2 * this.e3, 10, 10));
                this.acent = new Area(new Rectangle2D.Double(3, this.e3, this.getWidth() - 4, this.getHeight() - 2 * this.e3));

                this.area = new Area();
                this.area.add(this.adeb);
                this.area.add(this.acent);
                break;
            case INTERMEDIARE :
                // A single centre strip from x 0 to w - 1, inset 2 from top and bottom, so the
                // piece meets its neighbours on both sides.
                this.acent = new Area(new Rectangle2D.Double(0, this.e3, this.getWidth() - 1, this.getHeight() - 2 * this.e3));

                this.area = new Area();
                this.area.add(this.acent);
                break;
            case FIN :
                // For width 60 the centre runs x 0 to 57 and the right cap x 54 to 58, giving a
                // 2-pixel right margin and none on the left.
                this.acent = new Area(new Rectangle2D.Double(0, this.e3, this.getWidth() - 3, this.getHeight() - 2 * this.e3));
                this.afin = new Area(new RoundRectangle2D.Double(this.getWidth() - 6, this.e3, 6 - this.e3, this.getHeight() - 2 * this.e3, 10, 10));

                this.area = new Area();
                this.area.add(this.acent);
                this.area.add(this.afin);
                break;
            default :
                break;
        }

        return this.area;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape#createClipColor ()
     */
    @Override
    public Paint createClipColor() {
        // BACKGROUND_GRADIENT_1 at y 0 and BACKGROUND_GRADIENT_2 at the bottom edge; the selected
        // variant uses the same direction.
        return new GradientPaint(0, 0, UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1, 0, this.getHeight(),
                UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createClipColorSelected()
     */
    @Override
    public Paint createClipColorSelected() {
        return new GradientPaint(0, 0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1, 0, this.getHeight(),
                UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createForegroundColorSelected()
     */
    @Override
    public Color createForegroundColorSelected() {

        return UiColorFactory.General.Button.State.Selected.FOREGROUND;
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
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderArea1()
     */
    @Override
    public Area createBorderArea1() {

        // Full-size counterpart of the clip outline: for COMPLET at 60 by 24 the caps span x 0 to
        // 6 and 54 to 60 and the centre x 3 to 57, all over the full height.
        switch (((ShapeToggleButton) this.component).getType()) {
            case COMPLET :
                this.adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, this.getHeight(), 10, 10));
                this.acent = new Area(new Rectangle2D.Double(3, 0, this.getWidth() - 6, this.getHeight()));
                this.afin = new Area(new RoundRectangle2D.Double(this.getWidth() - 6, 0, 6, this.getHeight(), 10, 10));

                this.area = new Area();
                this.area.add(this.adeb);
                this.area.add(this.acent);
                this.area.add(this.afin);
                break;
            case DEBUT :
                // The right end reaches x w, one pixel past the DEBUT clip, so the ring is 2
                // pixels on the left, top and bottom and 1 pixel on the right.
                this.adeb = new Area(new RoundRectangle2D.Double(0, 0, 6, this.getHeight(), 10, 10));
                this.acent = new Area(new Rectangle2D.Double(3, 0, this.getWidth() - 3, this.getHeight()));

                this.area = new Area();
                this.area.add(this.adeb);
                this.area.add(this.acent);
                break;
            case INTERMEDIARE :
                // Minus the INTERMEDIARE clip this leaves 2-pixel strips at top and bottom and a
                // 1-pixel strip on the right, since that clip stops at x w - 1.
                this.acent = new Area(new Rectangle2D.Double(0, 0, this.getWidth(), this.getHeight()));

                this.area = new Area();
                this.area.add(this.acent);
                break;
            case FIN :
                this.acent = new Area(new Rectangle2D.Double(0, 0, this.getWidth() - 3, this.getHeight()));
                this.afin = new Area(new RoundRectangle2D.Double(this.getWidth() - 6, 0, 6, this.getHeight(), 10, 10));

                this.area = new Area();
                this.area.add(this.acent);
                this.area.add(this.afin);
                break;
            default :
                break;
        }

        // Subtracts the area returned by getClipArea from the outline just built, leaving only the
        // band between them as the border.
        this.area.subtract(this.getClipArea());
        return this.area;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createForegroundColor()
     */
    @Override
    public Color createForegroundColor() {
        return UiColorFactory.General.Button.State.Validated.FOREGROUND;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape# createBorderColor1Selected()
     */
    @Override
    public Paint createBorderColor1Selected() {

        // Uses the same border paint whether selected or not.
        return this.createBorderColor1();
    }

    /** The e1. */
    protected int e1 = 2;

    /** The e2. */
    protected int e2 = 0;

    /** The e3. */
    protected int e3 = this.e1 + this.e2;

    /** The area. */
    protected Area area;

    /** The Adeb. */
    protected Area adeb;

    /** The Acent. */
    protected Area acent;

    /** The Afin. */
    protected Area afin;

}
