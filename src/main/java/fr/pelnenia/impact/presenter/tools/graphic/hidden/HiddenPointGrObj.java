/*
 * An invisible capturable object anchored on a point node: draw paints nothing, so the object
 * takes part only through its distance query, which measures from the mouse to the point in draw
 * space.
 */
package fr.pelnenia.impact.presenter.tools.graphic.hidden;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Graphics2D;
import java.awt.Point;

public class HiddenPointGrObj extends ACaptureGrObj {

    private final IRONode<Point2d> pointNode;

    public HiddenPointGrObj(IRONode<Point2d> pointNode) {
        this(pointNode, NodeFactory.getInstance().createExternalNode(true));
    }

    public HiddenPointGrObj(IRONode<Point2d> pointNode, IRONode<Boolean> enableNode) {
        super(enableNode);
        this.pointNode = pointNode;
    }

    @Override
    public void draw(Graphics2D gr, CoordContext ctx) {
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point pt) {
        Point2d val = pointNode.getValue();
        // A missing point yields infinite distance rather than failing.
        if (val == null) return Double.POSITIVE_INFINITY;

        // The point is mapped from user coordinates and the mouse from device coordinates into the
        // same draw space before they are compared.
        Point2d location = val.getTransformed(ctx.getUser2DrawTransform());
        Point2d mousePos = (new Point2d(pt.getX(), pt.getY())).getTransformed(ctx.getDev2DrawTransform());
        return GeomUtils.getDistance(location, mousePos);
    }
}
