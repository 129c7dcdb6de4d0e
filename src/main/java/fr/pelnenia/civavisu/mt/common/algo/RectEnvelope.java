/*
 * Turns a rectangle given by two real intervals into a RectShape in device pixels for a
 * CoordContext. Each interval is scaled by draw size over the context's coordinate range. When the
 * local transform shears on both axes, x and y swap roles. The shape is cached for the last
 * context seen, and move does nothing, so the envelope never changes.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class RectEnvelope implements IEnvelope {

    private final Interval x;
    private final Interval y;
    private final RectangularArea area;
    /**
     * Compared by identity, so a distinct but equal context triggers a recomputation.
     */
    private CoordContext lastCtx = null;
    private RectShape rectShape = null;

    public RectEnvelope(Interval x, Interval y) {
        this.x = x.getDirect();
        this.y = y.getDirect();
        area = new RectangularArea(x, y);
    }

    @Override
    public RectangularArea getBoundingBox() {
        return area;
    }

    @Override
    public void move(double tps) {
    }

    @Override
    public IShape getProjection(CoordContext ctx) {
        if (null == lastCtx || lastCtx != ctx) {
            AffineTransform at = ctx.getLocalTransform();
            double ctxShearX = at.getShearX();
            double ctxShearY = at.getShearY();
            // A pure 90° rotation has both shears nonzero, so it takes the swapped branch.
            boolean direct = (ctxShearX == 0. || ctxShearY == 0.);

            int width = ctx.getDevDrawWidth();
            int height = ctx.getDevDrawHeight();
            double xRange = Math.abs(ctx.getXmax() - ctx.getXmin());
            double yRange = Math.abs(ctx.getYmax() - ctx.getYmin());

            Rectangle rect = new Rectangle();
            if (direct) {
                rect.x = (int) (width * x.getMin() / xRange);
                rect.y = (int) (height * y.getMin() / yRange);
                // The +1 keeps at least one pixel: 100 px over a range of 10 with delta 0.5 gives
                // (int)(5.0 + 1) = 6.
                rect.width = (int) (width * x.getDelta() / xRange + 1);
                rect.height = (int) (height * y.getDelta() / yRange + 1);
            } else {
                rect.x = (int) (width * y.getMin() / yRange);
                rect.y = (int) (height * x.getMin() / xRange);
                rect.width = (int) (width * y.getDelta() / yRange + 1);
                rect.height = (int) (height * x.getDelta() / xRange + 1);
            }

            // The int cast truncates toward zero, so -2.5 gives -2; subtracting 1 moves a negative
            // origin one pixel further left, to -3.
            if (rect.x < 0) {
                rect.x -= 1;
            }
            if (rect.y < 0) {
                rect.y -= 1;
            }

            // An empty interval is widened by one pixel on each side, so the shape still covers
            // cells.
            if (x.isEmpty() && direct || y.isEmpty() && !direct) {
                rect.x--;
                rect.width += 2;
            }

            if (y.isEmpty() && direct || x.isEmpty() && !direct) {
                rect.y--;
                rect.height += 2;
            }

            lastCtx = ctx;
            rectShape = new RectShape(rect);
        }

        return rectShape;
    }
}
