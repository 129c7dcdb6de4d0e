/*
 * Renders a polygon held in a reactive node onto a Graphics2D and measures how far a device point
 * lies from it, for picking. draw reads the color, fill color, stroke and drawing mode nodes, maps
 * the polygon from user to draw coordinates, wraps it in PolygonShape and paints it outlined,
 * filled or both. getDistanceTo maps both the polygon and the point into draw space and compares
 * them there. The full constructor registers each input node as a dependency, and an optional
 * callback receives every shape built while drawing.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class PolygonGrObj extends ACaptureGrObj {

    /**
     * One stroke of width 1.0, shared by every instance built without an explicit stroke node.
     */
    private final static IRONode<Stroke> DEFAULT_STROKE_NODE =
            NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));

    private final IRONode<Polygon> polygonNode;
    private final IRONode<Color> colorNode;
    private final IRONode<Color> fillColorNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<DrawingMode> drawingModeNode;
    /**
     * May be null: the six-argument constructor passes null, and draw then skips the notification.
     */
    private final ICaptureRoiSupport.IShapeCallback callback;

    public PolygonGrObj(IRONode<Polygon> polygonNode,
                        IRONode<Color> colorNode,
                        IRONode<DrawingMode> drawingModeNode,
                        IRONode<Boolean> visibleNode) {
        // The outline color node doubles as the fill color node, so EDGED and FILL fill with the
        // same color used for the outline.
        this(polygonNode, colorNode, colorNode, DEFAULT_STROKE_NODE, drawingModeNode, visibleNode);
    }

    public PolygonGrObj(IRONode<Polygon> polygonNode,
                        IRONode<Color> colorNode,
                        IRONode<Color> fillColorNode,
                        IRONode<Stroke> strokeNode,
                        IRONode<DrawingMode> drawingModeNode,
                        IRONode<Boolean> visibleNode,
                        ICaptureRoiSupport.IShapeCallback callback) {
        super(visibleNode);
        this.polygonNode = polygonNode;
        this.colorNode = colorNode;
        this.fillColorNode = fillColorNode;
        this.strokeNode = strokeNode;
        this.drawingModeNode = drawingModeNode;
        this.callback = callback;
        // Registers every input node, including the fill and stroke nodes, as a dependency of this
        // graphic object.
        addDependency(polygonNode);
        addDependency(colorNode);
        addDependency(fillColorNode);
        addDependency(strokeNode);
        addDependency(drawingModeNode);
    }

    public PolygonGrObj(IRONode<Polygon> polygonNode,
                        IRONode<Color> colorNode,
                        IRONode<Color> fillColorNode,
                        IRONode<Stroke> strokeNode,
                        IRONode<DrawingMode> drawingModeNode,
                        IRONode<Boolean> visibleNode) {
        this(polygonNode, colorNode, fillColorNode, strokeNode, drawingModeNode, visibleNode, null);
    }

    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {

        // Check draw attributes
        Color color = colorNode.getValue();
        // A null outline color hides the polygon in every drawing mode, even FILL, which paints
        // only with the fill color.
        if (!isVisible() || color == null) {
            return;
        }

        // Check data
        Polygon polygon = polygonNode.getValue();
        if (polygon == null) {
            return;
        }

        // Transform the polygon to be displayed
        Polygon trPolygon = polygon.getTransformed(ctx.getUser2DrawTransform());

        // Prepare graphics
        Graphics2D gr = (Graphics2D) graphics.create();

        // Get all attributes
        Color fillColor = fillColorNode.getValue();
        Stroke stroke = strokeNode.getValue();
        DrawingMode drawingMode = drawingModeNode.getValue();

        // Draw the polygon
        Shape shape = new PolygonShape(trPolygon);
        // Called on every draw, before painting, with the shape in draw coordinates.
        if (callback != null) {
            callback.changeShape(shape);
        }

        switch (drawingMode) {
            // Fills first and strokes afterwards, so the outline stays on top of the fill.
            case EDGED: {
                gr.setColor(fillColor);
                gr.fill(shape);
                gr.setColor(color);
                gr.setStroke(stroke);
                gr.draw(shape);
                break;
            }
            case OUTLINE: {
                gr.setColor(color);
                gr.setStroke(stroke);
                gr.draw(shape);
                break;
            }
            case FILL: {
                gr.setColor(fillColor);
                gr.fill(shape);
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
        gr.dispose();
    }

    /**
     * Adapts a Polygon to java.awt.Shape so Graphics2D can fill and stroke it as a closed ring of
     * straight segments; both intersects methods throw UnsupportedOperationException.
     */
    public static class PolygonShape implements Shape {

        private final Polygon polygon;

        /**
         * Computed lazily on first request and then kept; this holds because the wrapped polygon
         * reference is final.
         */
        private RectangularArea bounds;

        public PolygonShape(Polygon polygon) {
            this.polygon = polygon;
        }

        @Override
        public Rectangle getBounds() {
            if(bounds == null){
                bounds = polygon.getBounds();
            }
            // Each value is truncated by the int cast, e.g. an Xmin of 10.7 becomes 10 and a width
            // of 4.9 becomes 4.
            return new Rectangle((int) bounds.getXmin(), (int) bounds.getYmin(),
                    (int) bounds.getWidth(), (int) bounds.getHeight());
        }

        @Override
        public Rectangle2D getBounds2D() {
            if(bounds == null){
                bounds = polygon.getBounds();
            }
            return new Rectangle2D.Double(bounds.getXmin(), bounds.getYmin(),
                    bounds.getWidth(), bounds.getHeight());
        }

        @Override
        public boolean contains(double x, double y) {
            Polygon.Position position = polygon.getPosition(new Point2d(x, y));
            // Points on an edge count as outside, so only strictly interior points are contained.
            switch (position){
                case INSIDE: return true;
                case EDGE:
                case OUTSIDE: return false;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public boolean contains(Point2D p) {
            return contains(p.getX(), p.getY());
        }

        @Override
        public boolean intersects(double x, double y, double w, double h) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean intersects(Rectangle2D r) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean contains(double x, double y, double w, double h) {
            // True when all four corners of the rectangle are strictly inside according to
            // contains(x, y).
            return contains(x,y) && contains(x+w,y) && contains(x,y+h) && contains(x+w,y+h);

        }

        @Override
        public boolean contains(Rectangle2D r) {
            return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }

        @Override
        public PathIterator getPathIterator(AffineTransform at) {
            Polygon trPolygon;
            // A null transform means the polygon's own coordinates are used.
            if(at != null) {
               trPolygon = polygon.getTransformed(at);
            }
            else{
                trPolygon = polygon;
            }
            return new PathIterator() {

                int index = 0;

                @Override
                public int getWindingRule() {
                    // Even-odd filling decides which regions of a self-crossing polygon are
                    // painted.
                    return WIND_EVEN_ODD;
                }

                @Override
                public boolean isDone() {
                    // Runs one step past the last vertex so that a closing segment is emitted. For
                    // 3 points, indices 0, 1 and 2 give MOVETO, LINETO and LINETO, index 3 gives
                    // CLOSE, and the iterator is done at 4.
                    return index > trPolygon.getNbPoints();
                }

                @Override
                public void next() {
                    index++;
                }

                @Override
                public int currentSegment(float[] coords) {
                    // Any index at or past the vertex count reports SEG_CLOSE without writing
                    // coordinates.
                    if(index >= trPolygon.getNbPoints()){
                        return SEG_CLOSE;
                    }
                    Point2d point = trPolygon.getPoint(index);
                    coords[0] = (float)point.getX();
                    coords[1] = (float)point.getY();
                    return index == 0 ? SEG_MOVETO : SEG_LINETO;
                }

                @Override
                public int currentSegment(double[] coords) {
                    if(index >= trPolygon.getNbPoints()){
                        return SEG_CLOSE;
                    }
                    Point2d point = trPolygon.getPoint(index);
                    coords[0] = point.getX();
                    coords[1] = point.getY();
                    return index == 0 ? SEG_MOVETO : SEG_LINETO;
                }
            };
        }

        @Override
        public PathIterator getPathIterator(AffineTransform at, double flatness) {
            // Flatness is ignored because the path holds only straight segments.
            return getPathIterator(at);
        }
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {

        // Check data
        Polygon polygon = polygonNode.getValue();
        if (polygon == null) {
            return Double.POSITIVE_INFINITY;
        }

        // Transform the polygon and the position to be compared
        Polygon trPolygon = polygon.getTransformed(ctx.getUser2DrawTransform());
        // The device point is moved into draw space with its own transform, so that it matches the
        // polygon mapped with the user-to-draw transform.
        Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());

        DrawingMode drawingMode = drawingModeNode.getValue();
        // In FILL and EDGED modes any point inside the polygon or on its border is a hit at
        // distance 0. In OUTLINE mode an interior point falls through to the edge distances below.
        if(drawingMode == DrawingMode.FILL || drawingMode == DrawingMode.EDGED){
            Polygon.Position pos = trPolygon.getPosition(trPosition);
            if(pos == Polygon.Position.INSIDE || pos == Polygon.Position.EDGE){
                return 0;
            }
        }

        // Compute the distance
        double minDistance = Double.POSITIVE_INFINITY;
        // Keeps the smallest distance over the segments indexed 0 to nbPoints - 1. With no points
        // the loop does not run and the result stays positive infinity.
        for (int segIndex = 0; segIndex < trPolygon.getNbPoints(); segIndex++) {
            double distance = GeomUtils.getDistance(trPolygon.getSegment(segIndex), trPosition);
            if (distance < minDistance) {
                minDistance = distance;
            }
        }

        return minDistance;
    }
}
