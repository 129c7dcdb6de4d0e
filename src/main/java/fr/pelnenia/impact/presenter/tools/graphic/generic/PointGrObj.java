package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

/**
 * @brief A point drawing with the style of Civavisu
 */
public class PointGrObj extends ACaptureGrObj {

    // Properties
    private static final int CROSS_SIZE = 9;
    /**
     * A thin stroke draws the cross for a point inside the drawing zone; a large stroke draws the
     * arrow for a point clamped to the border.
     */
    private static final Stroke THIN_STROKE = StrokeFactory.createStroke(1.0f);
    private static final Stroke LARGE_STROKE = StrokeFactory.createStroke(3.0f);
    private final IRONode<Point2d> pointNode;
    private final IRONode<Color> colorNode;

    // Constructor
    public PointGrObj(IRONode<Point2d> pointNode,
                      IRONode<Color> colorNode,
                      IRONode<Boolean> visibleNode) {
        super(visibleNode);
        this.pointNode = pointNode;
        this.colorNode = colorNode;
        // Registered so that a change of point or color triggers a redraw.
        this.addDependency(pointNode);
        this.addDependency(colorNode);
    }

    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {
        if(!isVisible()) return;
        Point2d point = pointNode.getValue();
        // With no point there is nothing to draw, as getDistanceTo also allows.
        if (point == null) return;
        Point2d trPoint = point.getTransformed(ctx.getUser2DrawTransform());
        // note :  Do not round trPoint for cross ponctuality (+- 0.5 pixel in each direction)
        double x = trPoint.getX();
        double y = trPoint.getY();
        // note : do not remove any point with "isVisible()" condition to draw a point
        // because cross branches can appear if origin point is far outside of the convex clipped drawing zone meaning XMax and YMax which are not visible

        double xmin = 0., xmax = ctx.getDrawWidth() - 1.;
        // Zone bounds are in draw pixels, from 0 to size - 1 inclusive.
        double ymin = 0., ymax = ctx.getDrawHeight() - 1.;


        // Draws on a copy so the color and stroke changes do not leak to the caller's graphics.
        Graphics2D gr = (Graphics2D) graphics.create();
        Color color = colorNode.getValue();
        gr.setColor(color);

        // position of the point relative to the drawing zone; out-of-zone points are clamped to its border
        final int CX_MIN = -1, CX_ZERO = 0, CX_MAX = 1, CY_MIN = -1, CY_ZERO = 0, CY_MAX = 1;

        int xPosition;
        // A margin of one pixel is allowed before a point counts as outside, so points just off
        // the edge still draw as a cross.
        if(x < xmin - 1.) {
            x = xmin;
            xPosition = CX_MIN;
        } else if(x > xmax + 1.) {
            x = xmax;
            xPosition = CX_MAX;
        } else {
            xPosition = CX_ZERO;
        }

        int yPosition;
        if(y < ymin - 1.) {
            y = ymin;
            yPosition = CY_MIN;
        } else if(y > ymax + 1.) {
            y = ymax;
            yPosition = CY_MAX;
        } else {
            yPosition = CY_ZERO;
        }

        // Inside the zone: a 9-pixel cross centred on the point, from x - 4.5 to x + 4.5, rounded
        // by adding 0.5 and truncating.
        if(xPosition == CX_ZERO && yPosition == CY_ZERO) {
            gr.setStroke(THIN_STROKE);
            gr.drawLine((int) (x - CROSS_SIZE/2. + 0.5), (int) (y + 0.5), (int) (x + CROSS_SIZE/2. + 0.5), (int) (y + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y - CROSS_SIZE/2. + 0.5), (int) (x + 0.5), (int) (y + CROSS_SIZE/2. + 0.5));
        } else if(xPosition == CX_ZERO  && yPosition != CY_ZERO ) {
            gr.setStroke(LARGE_STROKE);
            // Clamped to the top or bottom edge: a shaft of 2 * 9 = 18 pixels pointing back into
            // the zone, with two barbs 4.5 pixels aside and 4.5 deep.
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x + 0.5), (int) (y - yPosition * CROSS_SIZE * 2 + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - CROSS_SIZE/2. + 0.5), (int) (y - yPosition * CROSS_SIZE * 0.5 + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x + CROSS_SIZE/2. + 0.5), (int) (y - yPosition * CROSS_SIZE * 0.5 + 0.5));
        } else if((xPosition != CX_ZERO) && (yPosition == CY_ZERO)) {
            gr.setStroke(LARGE_STROKE);
            // Clamped to the left or right edge: the same arrow turned horizontal.
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - xPosition * CROSS_SIZE * 2 + 0.5), (int) (y + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - xPosition * CROSS_SIZE * 0.5 + 0.5), (int) (y - CROSS_SIZE/2. + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - xPosition * CROSS_SIZE * 0.5 + 0.5), (int) (y + CROSS_SIZE/2. + 0.5));
        } else {
            gr.setStroke(LARGE_STROKE);
            // Clamped to a corner: a 9-pixel diagonal pointing into the zone, with 4.5-pixel barbs
            // along each axis.
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - xPosition * CROSS_SIZE + 0.5), (int) (y - yPosition * CROSS_SIZE + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x - xPosition * CROSS_SIZE * 0.5 + 0.5), (int) (y + 0.5));
            gr.drawLine((int) (x + 0.5), (int) (y + 0.5), (int) (x + 0.5), (int) (y - yPosition * CROSS_SIZE * 0.5 + 0.5));
        }
        gr.dispose();
    }

    /**
     * No computation of minimal distance to the drawn cross, just the distance point-point
     * @param ctx drawing context
     * @param p current paint point in pixel
     * @return distance from click to scr in pixel
     */
    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {
        // The distance is measured to the point itself, not to the drawn cross or arrow.
        Point2d point = pointNode.getValue();
        // With no point, it is infinitely far, so it is never the nearest object.
        if (point == null) return Double.POSITIVE_INFINITY;
        Point2d trPoint = point.getTransformed(ctx.getUser2DrawTransform());
        // The device position is mapped into draw space so both points share one coordinate
        // system.
        Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());
        return GeomUtils.getDistance(trPoint, trPosition);
    }
}
