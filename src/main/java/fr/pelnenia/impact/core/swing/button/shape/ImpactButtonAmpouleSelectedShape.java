/*
 * Draws the selected form-validation button from straight-edged pieces instead of rounded ones.
 * Border 1 is the top-left half triangle of the component, border 2 is a 2-pixel frame along the
 * right and bottom edges, and the clip is a rectangle inset by one pixel. All colours come from
 * UiColorFactory. Compared with ImpactButtonAmpouleShape, the two border colours trade places and
 * the frame is thinner.
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * bouton pour validation des formulaires
 * les bordures sont assez épaisses pour simuler un
 * coin supérieur gauche accentué sur les formulaires.
 */
public class ImpactButtonAmpouleSelectedShape extends DrawCache2BordersAdapter {

    protected final int e2 = 1;

    public ImpactButtonAmpouleSelectedShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // Inset by e2 = 1 on every side: for 100x30 the clip spans (1,1) to (99,29).
        Shape s = new Rectangle2D.Double(e2, e2, getWidth() - 2 * e2, getHeight() - 2 * e2);
        return new Area(s);
    }

    @Override
    public Area createBorderArea1() {
        // The triangle (0,0), (width,0), (0,height) covers the half of the component above the
        // diagonal from top-right to bottom-left.
        int [] xPoly = new int[]{0, getWidth(), 0};
        int [] yPoly = new int[]{0, 0, getHeight()};
        Shape s = new Polygon(xPoly,yPoly, xPoly.length);
        return new Area(s);
    }

    @Override
    public Area createBorderArea2() {
        // Six points trace an L 2 pixels thick along the right and bottom edges, closing with a
        // bevel at the bottom-left corner. For 100x30 the vertices are (100,30), (100,0), (98,2),
        // (98,28), (2,28), (0,30).
        int [] xPoly = new int[]{getWidth(), getWidth(), getWidth() - 2, getWidth() - 2, 2, 0};
        int [] yPoly = new int[]{getHeight(), 0, 2, getHeight() - 2, getHeight() - 2, getHeight()};
        Shape s = new Polygon(xPoly,yPoly, xPoly.length);
        return new Area(s);
    }

    @Override
    public Paint createClipColor() {
        return UiColorFactory.IMPACT_BLACK;
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.BORDER2_CHECK_COMBO_BOX;
    }

    @Override
    public Paint createBorderColor2() {
        return UiColorFactory.PAINT1_BUTTON_IMPACT;
    }

}
