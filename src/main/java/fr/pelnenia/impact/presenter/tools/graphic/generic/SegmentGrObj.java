/*
 * Draws a line segment from a reactive node, optionally with a parallel copy in a second color and
 * a translucent highlight band, and measures the distance from a device point to it for picking.
 * draw paints in a fixed order: the offset copy first, then the highlight band, then the main line
 * on top. Positions are mapped into draw coordinates both before drawing and before measuring.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class SegmentGrObj extends ACaptureGrObj {

    private final static IRONode<Stroke> DEFAULT_STROKE_NODE =
            NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));

    private final IRONode<Segment2d> segmentNode;
    private final IRONode<Color> colorNode;
    /**
     * When this node is null no offset copy is drawn.
     */
    private final IRONode<Color> colorBisNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<Boolean> highlightNode;

    public SegmentGrObj(IRONode<Segment2d> segmentNode,
                        IRONode<Color> colorNode,
                        IRONode<Color> colorBisNode,
                        INode<Boolean> visibleNode) {
        this(segmentNode, colorNode, colorBisNode, DEFAULT_STROKE_NODE, visibleNode);
    }

    public SegmentGrObj(IRONode<Segment2d> segmentNode,
                        IRONode<Color> colorNode,
                        IRONode<Color> colorBisNode,
                        IRONode<Stroke> strokeNode,
                        IRONode<Boolean> visibleNode) {
        // Turns highlighting off by passing a constant false node.
        this(segmentNode, colorNode, colorBisNode, strokeNode, NodeFactory.getInstance().getFalseConstNode(), visibleNode);
    }

    public SegmentGrObj(IRONode<Segment2d> segmentNode,
                        IRONode<Color> colorNode,
                        IRONode<Color> colorBisNode,
                        IRONode<Stroke> strokeNode,
                        IRONode<Boolean> highlightNode,
                        IRONode<Boolean> visibleNode) {
        super(visibleNode);
        this.segmentNode = segmentNode;
        this.colorNode = colorNode;
        this.colorBisNode = colorBisNode;
        this.strokeNode = strokeNode;
        this.highlightNode = highlightNode;
        addDependency(segmentNode);
        addDependency(colorNode);
        addDependency(strokeNode);
        addDependency(highlightNode);
    }

    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {

        // Check draw attributes
        if (!isVisible()) {
            return;
        }

        // Check data
        Segment2d segment = segmentNode.getValue();
        if (segment == null) {
            return;
        }

        // Transform the segment to be displayed
        Segment2d drawSegment = segment.getTransformed(ctx.getUser2DrawTransform());
        // Endpoints are kept as doubles and truncated to int only in drawLine.
        double x1 = drawSegment.getOrigine().getX();
        double y1 = drawSegment.getOrigine().getY();
        double x2 = drawSegment.getExtremite().getX();
        double y2 = drawSegment.getExtremite().getY();

        // Prepare graphics
        Graphics2D gr = (Graphics2D) graphics.create();

        // Get all attributes
        Color color = colorNode.getValue();
        Stroke stroke = strokeNode.getValue();
        // The value is unboxed, so the highlight node must hold a non-null value.
        boolean highlight = highlightNode.getValue();

        // Draw the segment
        if (colorBisNode != null){
            Color colorBis = colorBisNode.getValue();
            // Offset a copy of the segment along the axis normal to draw it in the second color
            Droite2d trAxis = new Droite2d(drawSegment.getOrigine(), drawSegment.getExtremite());
            Vector2d normal = trAxis.getNormal();
            int add = 1;
            // The copy is the draw-space segment translated by the axis normal multiplied by 1.
            Segment2d trBisSegment = drawSegment.getTranslated(normal.mult(1));

            Point2d start = trBisSegment.getOrigine();
            Point2d end = trBisSegment.getExtremite();
            gr.setColor(colorBis);
            gr.setStroke(stroke);

            gr.drawLine((int) start.getX(), (int) start.getY(),
                    (int) end.getX(), (int) end.getY());
        }
        if (highlight) {
            Point2d origin = drawSegment.getOrigine();
            // AffineTransform(0, 1, -1, 0, 0, 0) maps (x, y) to (-y, x), a quarter turn of the
            // unit direction: a direction of (1, 0) gives a normal of (0, 1).
            Vector2d normal = drawSegment.getVecteur().getNormalized().getTransformed(new AffineTransform(0,1,-1,0,0,0));
            // The gradient spans 10 units on either side of the origin, across the segment,
            // matching half of the 20-wide stroke below. The band is therefore transparent at its
            // edges and half-opaque (alpha 127) along the line itself.
            Point2d start = origin.getTranslated(normal.mult(-10));
            Point2d end = origin.getTranslated(normal.mult(10));
            gr.setPaint(new LinearGradientPaint(
                    (float)start.getX(), (float)start.getY(),
                    (float)end.getX(), (float)end.getY(),
                    new float[] {0.0f, 0.5f, 1.0f},
                    new Color[]{
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0),
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 127),
                            new Color(color.getRed(), color.getGreen(), color.getBlue(), 0)
                    }));
            // Butt caps keep the band from extending past the segment ends.
            gr.setStroke(new BasicStroke(20.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0, null, 0.0f));
            gr.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        }
        // Drawn last, so the main line sits above the offset copy and the highlight band.
        gr.setColor(color);
        gr.setStroke(stroke);
        gr.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        gr.dispose();
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {

        // Check data
        Segment2d segment = segmentNode.getValue();
        if (segment == null) {
            return Double.POSITIVE_INFINITY;
        }

        // Transform the segment and the position to be compared
        Segment2d trSegment = segment.getTransformed(ctx.getUser2DrawTransform());
        // The device point gets its own transform into draw space, so that it matches the segment
        // mapped with the user-to-draw transform. The result is their plain distance; no drawing
        // mode is involved.
        Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());

        // Compute the distance
        return GeomUtils.getDistance(trSegment, trPosition);
    }
}
