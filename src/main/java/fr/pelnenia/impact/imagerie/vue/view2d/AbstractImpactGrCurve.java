/*
 * Draws a curve's path in white with the graphic's alpha, and tests whether a device point lies on
 * it. The path from the current ICurveData is cloned and transformed into drawing space, then
 * cached together with the transform used. draw rebuilds it only when the cache is empty or the
 * user-to-draw transform has changed, and setData empties it. isOver reuses the cached path, so it
 * finds nothing until draw has run after the latest setData.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.curve.ICurveData;
import fr.pelnenia.civavisu.core.util.Geometrie;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Displays a curve in white
 *
 */
class AbstractImpactGrCurve extends AbstractGrGraphic {
    private ICurveData current;
    /**
     * Copy of the transform that produced trPath, compared on each draw to detect a change.
     */
    private final AffineTransform contTr ;
    private GeneralPath trPath ;

    public AbstractImpactGrCurve() {
        contTr = new AffineTransform();
        trPath = null;
    }

    public AbstractImpactGrCurve(boolean active, boolean visible) {
        super(active,visible);
        contTr = new AffineTransform();
        trPath = null;

    }

    @Override
    public void draw(final Graphics2D g, final CoordContext ctx) {
        if (isVisible()) {
            final float alpha = (float) getAlpha();
            // At an alpha of 0.01 or less, nothing is drawn and the cache is left untouched.
            if (alpha > 0.01) {
                final AffineTransform curTr = ctx.getUser2DrawTransform();
                if ((trPath == null) || !curTr.equals(contTr)) {
                    trPath = null;
                    GeneralPath p = null;
                    // With no data or a null path, trPath stays null and contTr keeps its old
                    // value, so the next draw tries again.
                    if ((current != null) && ((p = current.getData()) != null)) {
                        // The path is cloned so that transforming it leaves the data's own path
                        // unchanged.
                        trPath = (GeneralPath) p.clone();
                        trPath.transform(curTr);
                        contTr.setTransform(curTr);
                    }
                }
                if (trPath != null) {
                    // Partial alpha draws through a copy of the Graphics2D, so the composite
                    // change is discarded with it; at 0.99 and above, white is set directly on the
                    // caller's graphics.
                    if (alpha < 0.99) {
                        final Graphics2D g2d = (Graphics2D) g.create();
                        g2d.setColor(Color.WHITE);
                        try {
                            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                            g2d.draw(trPath);
                        } finally {
                            g2d.dispose();
                        }
                    } else {
                        g.setColor(Color.WHITE);
                        g.draw(trPath);
                    }
                }
            }
        }
    }

    @Override
    public void setData(IGraphicData data) {
        current = (ICurveData) data;
        trPath = null;
        notifyUpdate();
    }

    @Override
    public boolean isOver(final CoordContext ctx, final Point p) {
        if (isVisible()) {
            if (trPath != null) {
                final double[] dpt = new double[] { p.getX(), p.getY() };
                // The device point is mapped by the device-to-draw transform into the same space
                // as trPath.
                ctx.getDev2DrawTransform().transform(dpt, 0, dpt, 0, 1);
                // recherche d'un segment assez proche
                float d = 0.000001f;
                final PathIterator pathIterator = trPath.getPathIterator(null, d);
                // The flatness of 0.000001 is squared to 1e-12 before it is compared with the
                // Geometrie.hproj result.
                d *= d;
                final double[] segPts = new double[6];
                while (!pathIterator.isDone()) {
                    // The previous end point is saved in slots 2 and 3 before currentSegment
                    // overwrites slots 0 and 1, so each line segment runs from the old point to
                    // the new one.
                    segPts[2] = segPts[0];
                    segPts[3] = segPts[1];
                    final int type = pathIterator.currentSegment(segPts);
                    switch (type) {
                    case PathIterator.SEG_MOVETO:
                    case PathIterator.SEG_CLOSE:
                        break;

                    case PathIterator.SEG_LINETO:
                        final double h = Geometrie.hproj(segPts, 0, segPts, 2, dpt, 0);
                        if (h < d) {
                            return true;
                        }
                        break;
                    default:
                        assert false;
                        break;
                    }
                    pathIterator.next();
                }
            }
        }
        return false;
    }

    @Override
    public void releaseResources() {
    }
}
