/*
 * Holds the parameters for one scale drawing and passes them to a scale algorithm as its
 * IScaleContext. The fixed values come from the constructor. draw sets the scale font, derives
 * tick length and label baseline from the margin and orientation, then runs the algorithm with
 * this object as context. getDy and getBase therefore return 0 until draw has set them.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.depth;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.graph.scale.IScaleContext;
import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;

public class SectionsDrawContext implements IDrawContext, IScaleContext
{
    private final IScaleAlgo    scaleAlgo ;
    private final FontMetrics   fm ;
    private final double        min, max, drawingSize, drawingMargin ;
    /**
     * Shows at most one decimal and no trailing zero, so 3.0 prints as "3" and 2.46 as "2.5".
     */
    private final NumberFormat  fmt   = new DecimalFormat("0.#");
    private final boolean       isTitleHidden ;
    private final boolean       isDirect ;
    /**
     * These are recomputed on every draw call, because they depend on the orientation passed in.
     */
    private       float         dy, base ;

    protected SectionsDrawContext (IScaleAlgo scaleAlgo, FontMetrics fm,
                                   double min, double max, double drawingSize, double drawingMargin,
                                   boolean isTitleHidden, boolean isDirect) {
        this.scaleAlgo        = scaleAlgo ;
        this.fm               = fm ;
        this.min              = min ;
        this.max              = max ;
        this.drawingSize      = drawingSize ;
        this.drawingMargin    = drawingMargin  ;
        this.isTitleHidden    = isTitleHidden ;
        this.isDirect         = isDirect ;
    }

    @Override
    public void draw (Graphics2D g, CoordContext ctx, AffineTransform tr, int yorient) {
        g.setFont (FontManager.getSingleton().getCurrentFontFactory().getFontForType (IFontFactory.FontType.FONT_IMPACT_SCALE)) ;

        // Example with a margin of 30: a positive yorient gives dy = -5 and base = -10, which puts
        // ticks and labels on the negative y side. Otherwise dy = 5 and base = 29, the last row of
        // the margin.
        if (yorient > 0) {
            dy = -(float) drawingMargin / 6;
            base = 2 * dy;
        } else {
            dy = (float) drawingMargin / 6;
            base = (float) (drawingMargin - 1.);
        }

        // Labels are drawn with the font just set on g, but the label widths are measured with the
        // metrics given to the constructor.
        scaleAlgo.drawScale (this, g) ;
    }

    @Override
    public float getDy() { return dy ; }

    @Override
    public float getBase() { return base ; }

    @Override
    public double getMin() { return min; }

    @Override
    public double getMax() { return max; }

    @Override
    public boolean isDirect() { return isDirect; }

    @Override
    public boolean isTitleHidden () { return isTitleHidden; }

    @Override
    public Format getFormat () { return fmt ; }

    @Override
    public FontMetrics getFontMetrics() { return fm; }

    @Override
    public double getDrawingSize() { return drawingSize; }
}
