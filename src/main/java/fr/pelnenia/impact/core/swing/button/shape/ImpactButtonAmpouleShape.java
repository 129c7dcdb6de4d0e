/*
 * Draws the unselected form-validation button from the same three pieces as the selected variant.
 * Border 1 is a top-left triangle, border 2 is an L-shaped frame on the right and bottom, and the
 * clip is a rectangle. Here the frame is e2 = 3 pixels thick, and the border colours are swapped
 * relative to ImpactButtonAmpouleSelectedShape.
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
public class ImpactButtonAmpouleShape extends DrawCache2BordersAdapter {

    protected final int e1 = 2;
    protected final int e2 = 3;

    public ImpactButtonAmpouleShape(JComponent component) {
        super(component);
    }

    @Override
    public Area createClipArea() {
        // Starts at e1 = 2 but shrinks only by e2 = 3, leaving 2 pixels at top-left and 1 at
        // bottom-right: for 100x30 the clip spans (2,2) to (99,29).
        Shape s = new Rectangle2D.Double(e1, e1, getWidth() - e2, getHeight() - e2);
        return new Area(s);
    }

    @Override
    public Area createBorderArea1() {
        // The triangle (0,0), (width,0), (0,height) fills everything above the top-right to
        // bottom-left diagonal.
        int [] xPoly = new int[]{0, getWidth(), 0};
        int [] yPoly = new int[]{0, 0, getHeight()};
        Shape s = new Polygon(xPoly,yPoly, xPoly.length);
        return new Area(s);
    }

    @Override
    public Area createBorderArea2() {
        // The frame thickness is e2: for 100x30 the vertices are (100,30), (100,0), (97,3),
        // (97,27), (3,27), (0,30), giving an L with a bevelled bottom-left end.
        int [] xPoly = new int[]{getWidth(), getWidth(), getWidth() - e2, getWidth() - e2, e2, 0};
        int [] yPoly = new int[]{getHeight(), 0, e2, getHeight() - e2, getHeight() - e2, getHeight()};
        Shape s = new Polygon(xPoly,yPoly, xPoly.length);
        return new Area(s);
    }

    @Override
    public Paint createClipColor() {
        return UiColorFactory.IMPACT_BLACK;
    }

    @Override
    public Paint createBorderColor1() {
        return UiColorFactory.PAINT1_BUTTON_IMPACT;
    }

    @Override
    public Paint createBorderColor2() {
        return UiColorFactory.BORDER2_CHECK_COMBO_BOX;
    }

}
