/*
 * Draws a rectangular area from a reactive node as an outline, a translucent fill or both, and
 * measures the draw-space distance from a device point to it for picking. draw maps the area from
 * user to draw coordinates and paints it with integer rectangle calls, while getDistanceTo
 * compares the area and the point in draw space. The fill color is derived from the outline color
 * rather than supplied.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class RectangleGrObj extends ACaptureGrObj {

    private final static IRONode<Stroke> DEFAULT_STROKE_NODE =
            NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));

    private final IRONode<RectangularArea> rectangleNode;
    private final IRONode<Color> colorNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<DrawingMode> drawingModeNode;

    public RectangleGrObj(IRONode<RectangularArea> rectangleNode,
                          IRONode<Color> colorNode,
                          IRONode<DrawingMode> drawingModeNode,
                          IRONode<Boolean> visibleNode) {
        // Falls back to the shared stroke of width 1.0.
        this(rectangleNode, colorNode, DEFAULT_STROKE_NODE, drawingModeNode, visibleNode);
    }

    public RectangleGrObj(IRONode<RectangularArea> rectangleNode,
                          IRONode<Color> colorNode,
                          IRONode<Stroke> strokeNode,
                          IRONode<DrawingMode> drawingModeNode,
                          IRONode<Boolean> visibleNode) {
        super(visibleNode);
        this.rectangleNode = rectangleNode;
        this.colorNode = colorNode;
        this.strokeNode = strokeNode;
        this.drawingModeNode = drawingModeNode;
        addDependency(rectangleNode);
        addDependency(colorNode);
        addDependency(strokeNode);
        addDependency(drawingModeNode);
    }

    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {

        // Check draw attributes
        if (!isVisible()) {
            return;
        }

        // Check data
        RectangularArea rectangle = rectangleNode.getValue();
        if (rectangle == null) {
            return;
        }

        // Transform the rectangle to be displayed
        RectangularArea drawRectangle = rectangle
                .getTransformed(ctx.getUser2DrawTransform())
                .getDirect();

        // The casts truncate, so a draw-space Xmin of 12.8 becomes 12 and a width of 5.6 becomes
        // 5.
        int x = (int) drawRectangle.getXmin();
        int y = (int) drawRectangle.getYmin();
        int width = (int) drawRectangle.getDeltaX();
        int height = (int) drawRectangle.getDeltaY();

        // Prepare graphics
        Graphics2D gr = (Graphics2D) graphics.create();

        Color color = colorNode.getValue();
        // Keeps the same RGB with a fifth of the alpha, using integer division: an opaque alpha of
        // 255 gives 51, and any alpha below 5 gives 0.
        Color fillColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()/5);
        Stroke stroke = strokeNode.getValue();
        DrawingMode drawingMode = drawingModeNode.getValue();

        switch (drawingMode) {
            // Has no break, so after the fill it continues into OUTLINE and draws the border on
            // top.
            case EDGED:
                gr.setColor(fillColor);
                gr.fillRect(x, y, width, height);
            case OUTLINE:
                gr.setColor(color);
                gr.setStroke(stroke);
                gr.drawRect(x, y, width, height);
                break;
            case FILL:
                gr.setColor(fillColor);
                gr.fillRect(x, y, width, height);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        gr.dispose();
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {

        // Check data
        RectangularArea rectangle = rectangleNode.getValue();
        if (rectangle == null) {
            return Double.POSITIVE_INFINITY;
        }

        // Transform the rectangle and the position to be compared
        RectangularArea trRectangle = rectangle.getTransformed(ctx.getUser2DrawTransform());
        Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());

        // Compute the distance
        DrawingMode drawingMode = drawingModeNode.getValue();
        // An inside point is a hit at 0 only when the area is filled. In OUTLINE mode it gets its
        // distance to the nearest border instead.
        if((drawingMode == DrawingMode.FILL || drawingMode == DrawingMode.EDGED) && trRectangle.isInside(trPosition)){
            return 0;
        }
        // The boundary distance comes squared, hence the square root; e.g. a squared value of 9
        // gives 3.
        return Math.sqrt(trRectangle.getDistanceToBoundaryPow2(trPosition));
    }
}
