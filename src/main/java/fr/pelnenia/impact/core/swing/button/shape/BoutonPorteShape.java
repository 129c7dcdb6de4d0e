/*
 * Builds the background outline of a segment button, where the type decides which ends are
 * rounded. COMPLET rounds both ends, DEBUT only the left, FIN only the right, and INTERMEDIARE is
 * a plain rectangle, so adjacent segments can join into one bar. Every border area and border
 * colour is null, leaving the clip area and the grey gradients to paint. The piece areas are kept
 * in fields, but only their union is returned, and DrawCache2Borders caches it until reset().
 */
package fr.pelnenia.impact.core.swing.button.shape;

import fr.pelnenia.impact.core.swing.button.BoutonPorte;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

public class BoutonPorteShape extends DrawCache2BordersSelectableAdapter {

    private final int borderMargin = 0;
    private Area combinedArea;
    private Area debutArea;
    private Area centerArea;
    private Area finArea;

    /**
     * Constructor
     *
     * @param c component to draw shape for
     */
    public BoutonPorteShape(JComponent c) {
        super(c);
    }

    @Override
    public Area createClipArea() {
        switch (((BoutonPorte) component).getType()) {
            case COMPLET:
                // Each end cap is a 6-pixel-wide rounded rectangle. The centre starts at x = 3, so
                // it covers the cap's inner half and only the outer side stays rounded.
                debutArea = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
                // For width 100 the centre spans x = 3 to 97, overlapping both caps, which occupy
                // 0–6 and 94–100.
                centerArea = new Area(new Rectangle2D.Double(3, 0, getWidth() - 6, getHeight()));
                finArea = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
                combinedArea = new Area();
                combinedArea.add(debutArea);
                combinedArea.add(centerArea);
                combinedArea.add(finArea);
                break;
            case DEBUT:
                debutArea = new Area(new RoundRectangle2D.Double(0, 0, 6, getHeight(), 10, 10));
                centerArea = new Area(new Rectangle2D.Double(3, 0, getWidth() - 3, getHeight()));
                combinedArea = new Area();
                combinedArea.add(debutArea);
                combinedArea.add(centerArea);
                break;
            case INTERMEDIARE:
                centerArea = new Area(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
                combinedArea = new Area();
                combinedArea.add(centerArea);
                break;
            case FIN:
                centerArea = new Area(new Rectangle2D.Double(0, 0, getWidth() - 3, getHeight()));
                finArea = new Area(new RoundRectangle2D.Double(getWidth() - 6, 0, 6, getHeight(), 10, 10));
                combinedArea = new Area();
                combinedArea.add(centerArea);
                combinedArea.add(finArea);
                break;
            // Any other type assigns nothing, so the value left from an earlier call, or null on
            // the first call, is returned.
            default:
                break;
        }

        return combinedArea;
    }

    @Override
    public Paint createClipColor() {
        return new GradientPaint(0, 0, Color.LIGHT_GRAY.brighter(),
                0, getHeight(), Color.LIGHT_GRAY);
    }

    @Override
    public Paint createClipColorSelected() {
        // The selected background runs from a darker dark grey at the top to a lighter one at the
        // bottom, the opposite lightness direction to the unselected light-grey fade.
        return new GradientPaint(0, 0, Color.DARK_GRAY.darker(),
                0, getHeight(), Color.DARK_GRAY.brighter());
    }

    @Override
    public Color createForegroundColorSelected() {
        return Color.WHITE;
    }

    @Override
    public Color createForegroundColor() {
        return UiColorFactory.TITLE_1;
    }

    @Override
    public Paint createBorderColor1() {
        return null;
    }

    @Override
    public Paint createBorderColor2() {
        return null;
    }

    @Override
    public Paint createBorderColor1Selected() {
        return null;
    }

    @Override
    public Area createBorderArea2Selected() {
        return null;
    }

    @Override
    public Area createBorderArea1Selected() {
        return null;
    }

    @Override
    public Paint createBorderColor2Selected() {
        return null;
    }

    @Override
    public Area createBorderArea1() {
        return null;
    }

    @Override
    public Area createBorderArea2() {
        return null;
    }
}
