/*
 * Draws the bottom or left scale for a view whose unit node is an ATofdDepthImpactUnitNode. Each
 * fill reads the node's TD, PCS and speed values and builds a new draw context. That context is a
 * LinearDrawContext when the node has no depth scale, otherwise a TofdDrawContext that places its
 * ticks through those values. Since a fresh context is made per fill, the TofdDrawContext cache is
 * rebuilt every time this object is drawn.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory.tofd;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.ATofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.AImpactScaleGrObj;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.DefaultImpactScaleFactory;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear.LinearDrawContext;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class TofdImpactScaleGrObj extends AImpactScaleGrObj {

    private final ATofdDepthImpactUnitNode tofdUnitNode;
    /**
     * Taken from the FontManager's current factory when the object is created, and set on the
     * graphics at each fill.
     */
    protected final Font font = FontManager.getSingleton().getCurrentFontFactory()
            .getFontForType(IFontFactory.FontType.FONT_IMPACT_SCALE);

    public static TofdImpactScaleGrObj build(final String label, final int axisQte, final ATofdDepthImpactUnitNode tofdUnitNode,
            final boolean horiz) {
        return new TofdImpactScaleGrObj(label, axisQte, tofdUnitNode, horiz);
    }

    public TofdImpactScaleGrObj(final String label, final int axisQte, final ATofdDepthImpactUnitNode tofdUnitNode, final boolean horiz) {
        super(label, axisQte, tofdUnitNode, horiz);
        this.tofdUnitNode = tofdUnitNode;
    }



    @Override
    protected void fillGraphic2D(final Graphics2D gima, final CoordContext ctx_ro) {
        double min, max;
        // l'echelle est dessinee sur la partie gauche ou basse en fonction de la
        // transformation
        // si elle n'est pas affichee dans le bon sens on inverse les bornes
        if (this.isBottom()) {
            min = ctx_ro.getXmin();
            max = ctx_ro.getXmax();

        } else {
            // Unlike the bottom case, the Y bounds are read max first.
            min = ctx_ro.getYmax();
            max = ctx_ro.getYmin();
        }

        // The direction comes from mapping the vector (max - min, 0) through the user-to-draw
        // transform, then testing its X component for a horizontal scale or its Y component
        // otherwise. Example: a bottom scale from 0 to 100 under a transform with a positive X
        // scale and no rotation gives a positive X, so direct is true.
        final Vector2d axex = (new Vector2d(max - min, 0)).getTransformed(ctx_ro.getUser2DrawTransform());
        final boolean horiz = this.isHorizontal(ctx_ro);
        final boolean direct = horiz ? axex.getX() > 0.0 : axex.getY() > 0.0;

        gima.setColor(Color.WHITE);
        gima.setFont(this.font);
        // Read at each fill, so node changes show on the next redraw.
        final double td = tofdUnitNode.getTDNode().getValue(),
                pcs = tofdUnitNode.getPCSNode().getValue(),
                speed = tofdUnitNode.getSpeedNode().getValue();
        if (horiz) {
            // Origin at the left margin, one pixel below the bottom of the drawing area.
            final AffineTransform tr =
                    new AffineTransform(1, 0, 0, 1, ctx_ro.getLmargin(), ctx_ro.getDrawHeight() + ctx_ro.getTmargin() + 1.0);
            // Only the linear context gets tr applied to gima. The TofdDrawContext sets tr on its
            // own cache graphics and blits at pixel coordinates, so transforming gima would shift
            // the blitted image by tr.
            if (!tofdUnitNode.hasDepthScale()) {
                this.drawCtx = new LinearDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? min : max,
                        direct ? max : min, ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
                gima.transform(tr);
            } else {
                // The last argument is the background color DefaultImpactScaleFactory gives for
                // this unit, used for the cache gradient.
                this.drawCtx = new TofdDrawContext(pcs, td, speed, gima.getFontMetrics(), direct ? min : max,
                        direct ? max : min, ctx_ro.getDrawWidth(), ctx_ro.getBmargin(), this.unitNode.getValue(),
                        this.isHorizontal(ctx_ro),
                        DefaultImpactScaleFactory.getScaleBackgroundColor(23, this.unitNode.getValue()));
            }
            this.drawCtx.draw(gima, ctx_ro, tr, -1);
        } else {
            // Maps (x, y) to (y + lmargin, drawHeight + tmargin - x), so the context's x axis runs
            // upward along the left edge from the bottom of the drawing area.
            final AffineTransform tr = new AffineTransform(0, -1, 1, 0, ctx_ro.getLmargin(),
                    ctx_ro.getDrawHeight() + ctx_ro.getTmargin());
            if (!tofdUnitNode.hasDepthScale()) {
                this.drawCtx = new LinearDrawContext(this.getUnit(), gima.getFontMetrics(), direct ? max : min,
                        direct ? min : max, ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
                gima.transform(tr);
            } else {
                this.drawCtx = new TofdDrawContext(pcs, td, speed, gima.getFontMetrics(), direct ? max : min,
                        direct ? min : max, ctx_ro.getDrawHeight(), ctx_ro.getLmargin(), this.unitNode.getValue(),
                        this.isHorizontal(ctx_ro),
                        DefaultImpactScaleFactory.getScaleBackgroundColor(23, this.unitNode.getValue()));
            }
            // -1 is passed for a horizontal scale and 1 for a vertical one.
            this.drawCtx.draw(gima, ctx_ro, tr, 1);
        }
    }
}
