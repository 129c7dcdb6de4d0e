/*
 * Draws a linear scale along the bottom or left edge of a view. The bounds come from the context's
 * X range for a bottom scale and from its Y range otherwise. They are ordered by the direct flag
 * and handed, with the drawing length and margin, to a new LinearDrawContext stored in drawCtx.
 * The graphics origin is then moved onto the edge, so that context draws in edge-local
 * coordinates.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.AImpactScaleGrObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LinearImpactScaleGrObj extends AImpactScaleGrObj {
    public static LinearImpactScaleGrObj build(final String label, final int axisQte, final IUnitNode unitNode,
            final boolean bottom) {
        // Wraps the private constructor; the four arguments go unchanged to the superclass.
        return new LinearImpactScaleGrObj(label, axisQte, unitNode, bottom);
    }

    private LinearImpactScaleGrObj(final String label, final int axisQte, final IUnitNode unitNode, final boolean bottom) {
        super(label, axisQte, unitNode, bottom);
    }

    @Override
    protected void fillGraphic2D(final Graphics2D gima, final CoordContext ctx_ro) {
        // l'echelle est dessinee sur la partie gauche ou basse
        // en fonction de la transformation
        // si elle n'est pas affichee dans le bon sens on inverse
        // les bornes
        double min, max;
        if (this.isBottom()) {
            min = ctx_ro.getXmin();
            max = ctx_ro.getXmax();
        } else {
            min = ctx_ro.getYmin();
            max = ctx_ro.getYmax();
        }
        final boolean direct = this.isDirect(ctx_ro);

        gima.setColor(Color.WHITE);
        if (this.isHorizontal(ctx_ro)) {
            // The context spans drawWidth pixels with the bottom margin as its thickness; the
            // translation puts its origin at the left margin, one pixel above the bottom of the
            // drawing area.
            this.drawCtx = new LinearDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? min : max,
                    direct ? max : min, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
            final AffineTransform tr = new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(),
                    ctx_ro.getDrawHeight() + ctx_ro.getTmargin() - 1.0);
            gima.transform(tr);
            this.drawCtx.draw(gima, ctx_ro, tr, -1);
        } else {
            this.drawCtx = new LinearDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? max : min,
                    direct ? min : max, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
            // The matrix maps a context point (x, y) to (y + lmargin - 1, drawHeight + tmargin -
            // x), so the context's x axis runs upward along the left edge; the bounds are passed
            // in the reverse order of the horizontal branch for the same direct flag.
            final AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin() - 1.0,
                    ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
            gima.transform(tr);
            this.drawCtx.draw(gima, ctx_ro, tr, 1);
        }
    }
}
