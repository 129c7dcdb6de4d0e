/*
 * Draws a logarithmic scale along the bottom or left edge of a view, in the same way as the linear
 * scale object but with a LogDrawContext. The bounds come from the context's X range for a bottom
 * scale or its Y range otherwise, are ordered by the direct flag, and go with the drawing length
 * and margin to the new context stored in drawCtx. The graphics origin is moved onto the edge
 * before that context draws.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.AImpactScaleGrObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class LogImpactScaleGrObj extends AImpactScaleGrObj {

    public static LogImpactScaleGrObj build(final String label, final int axisQte, final IUnitNode unitNode,
            final boolean horiz) {
        // Same as calling the public constructor; the boolean is forwarded as the superclass's
        // fourth argument.
        return new LogImpactScaleGrObj(label, axisQte, unitNode, horiz);
    }

    public LogImpactScaleGrObj(final String label, final int axisQte, final IUnitNode unitNode, final boolean horiz) {
        super(label, axisQte, unitNode, horiz);
    }

    @Override
    protected void fillGraphic2D(final Graphics2D gima, final CoordContext ctx_ro) {
        gima.setColor(Color.WHITE);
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
        if (this.isHorizontal(ctx_ro)) {
            // Horizontal: the context spans drawWidth pixels and the origin moves to the left
            // margin, one pixel above the bottom of the drawing area.
            this.drawCtx = new LogDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? min : max,
                    direct ? max : min, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
            final AffineTransform tr = new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(),
                    ctx_ro.getDrawHeight() + ctx_ro.getTmargin() - 1.0);
            gima.transform(tr);
            this.drawCtx.draw(gima, ctx_ro, tr, -1);
        } else {
            this.drawCtx = new LogDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? max : min,
                    direct ? min : max, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
            // The matrix maps (x, y) to (y + lmargin - 1, drawHeight + tmargin - x), turning the
            // context's x axis upward along the left edge; the bounds are passed in the reverse
            // order of the horizontal branch.
            final AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin() - 1.0,
                    ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
            gima.transform(tr);
            this.drawCtx.draw(gima, ctx_ro, tr, 1);
        }
    }
}
