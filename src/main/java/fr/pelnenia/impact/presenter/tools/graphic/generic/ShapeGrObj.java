package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Handles shape display inside other classes
 *
 */
public class ShapeGrObj extends ACaptureGrObj {

  /**
   * One shared stroke of width 1 backs every instance built without an explicit stroke node.
   */
  private static final IRONode<Stroke> DEFAULT_STROKE_NODE = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1));

  private final IRONode<Shape> shapeNode;
  private final IRONode<Color> colorNode;
  private final IRONode<Color> fillColorNode;
  private final IRONode<Stroke> strokeNode;
  private final IRONode<DrawingMode> drawingModeNode;
  private final ICaptureRoiSupport.IShapeCallback callback;


  /**
   * ShapeGrObj constructor. <br/>
   * The fill color is deterministically set to shape color.
   *
   * @param polygonNode the node representing the shape to display
   * @param colorNode the node representing the shape color
   * @param drawingModeNode the node representing the shape drawing mode
   * @param visibleNode the node representing the drawing option
   */
  public ShapeGrObj(IRONode<Shape> polygonNode, IRONode<Color> colorNode, IRONode<DrawingMode> drawingModeNode, IRONode<Boolean> visibleNode) {
    // The color node doubles as the fill node, so fill and outline always share one color here.
    this(polygonNode, colorNode, colorNode, DEFAULT_STROKE_NODE, drawingModeNode, visibleNode);
  }

  /**
   * ShapeGrObj constructor.
   *
   * @param shapeNode the node representing the shape to display
   * @param colorNode the node representing the shape color
   * @param fillColorNode the node representing the fill shape color
   * @param strokeNode the node representing the shape line thickness
   * @param drawingModeNode the node representing the shape drawing mode
   * @param visibleNode the node representing the drawing option
   */
  public ShapeGrObj(IRONode<Shape> shapeNode, IRONode<Color> colorNode, IRONode<Color> fillColorNode, IRONode<Stroke> strokeNode,
                    IRONode<DrawingMode> drawingModeNode, IRONode<Boolean> visibleNode) {
    this(shapeNode, colorNode, fillColorNode, strokeNode, drawingModeNode, visibleNode, null);
  }

  /**
   * ShapeGrObj constructor.
   *
   * @param shapeNode the node representing the shape to display
   * @param colorNode the node representing the shape color
   * @param fillColorNode the node representing the fill shape color
   * @param strokeNode the node representing the shape line thickness
   * @param drawingModeNode the node representing the shape drawing mode
   * @param visibleNode the node representing the drawing option
   * @param callback callback applied to shape object
   * @see ICaptureRoiSupport.IShapeCallback
   */
  public ShapeGrObj(IRONode<Shape> shapeNode, IRONode<Color> colorNode, IRONode<Color> fillColorNode, IRONode<Stroke> strokeNode,
                    IRONode<DrawingMode> drawingModeNode, IRONode<Boolean> visibleNode, ICaptureRoiSupport.IShapeCallback callback) {
    super(visibleNode);
    this.shapeNode = shapeNode;
    this.colorNode = colorNode;
    this.fillColorNode = fillColorNode;
    this.strokeNode = strokeNode;
    this.drawingModeNode = drawingModeNode;
    this.callback = callback;

    // Each node is registered as a dependency, so a change to any of them affects this object.
    addDependency(shapeNode);
    addDependency(colorNode);
    addDependency(fillColorNode);
    addDependency(strokeNode);
    addDependency(drawingModeNode);
  }

  @Override
  public void draw(Graphics2D g_ro, CoordContext ctx) {

    final Color color = colorNode.getValue();
    // A null outline color hides the shape even in FILL mode, where only the fill color is
    // painted.
    if ((!isVisible()) || (color == null)) {
      return;
    }

    Shape shape = shapeNode.getValue();
    if (shape == null) { return; }

    // The shape is mapped from user space to drawing space before painting and hit testing.
    Shape trShape = ctx.getUser2DrawTransform().createTransformedShape(shape);

    // Drawing goes through a copy of the graphics context, so color and stroke changes never leak
    // to the caller; the copy is disposed at the end.
    Graphics2D gr = (Graphics2D) g_ro.create();

    final Color fillColor = fillColorNode.getValue();
    final Stroke stroke = strokeNode.getValue();
    final DrawingMode drawingMode = drawingModeNode.getValue();

    // The callback receives the transformed shape, not the one held by the node.
    if (callback != null) { callback.changeShape(trShape); }

    // A null drawing mode throws NullPointerException here.
    switch (drawingMode) {
    // EDGED deliberately falls through to OUTLINE: the interior is filled first, then the outline
    // is drawn on top.
    case EDGED:
      gr.setColor(fillColor);
      gr.fill(trShape);
    case OUTLINE:
      gr.setColor(color);
      gr.setStroke(stroke);
      gr.draw(trShape);
      break;
    case FILL:
      gr.setColor(fillColor);
      gr.fill(trShape);
      break;
    default:
      throw new UnsupportedOperationException();
    }

    gr.dispose();
  }

  @Override
  public double getDistanceTo(CoordContext ctx, Point p) {
    Shape shape = shapeNode.getValue();
    if (shape == null) { return Double.POSITIVE_INFINITY; }

    Shape trShape = ctx.getUser2DrawTransform().createTransformedShape(shape);

    // The device point is mapped into drawing space so it can be compared with the transformed
    // shape.
    Point2D trPosition = new Point2D.Double();
    ctx.getDev2DrawTransform().transform(new Point2D.Double(p.getX(), p.getY()), trPosition);

    DrawingMode drawingMode = drawingModeNode.getValue();
    // Only filled modes treat an inside point as a hit; an OUTLINE shape measures distance to its
    // edge even from inside.
    boolean containPosition = (drawingMode == DrawingMode.FILL || drawingMode == DrawingMode.EDGED) && trShape.contains(trPosition.getX(),
        trPosition.getY());

    return containPosition ? 0. : distance(trPosition, trShape);
  }

  private static double distance(Point2D p, Shape s) {

    // The flattening iterator turns curves into line segments, at most 0.1 drawing units from the
    // true curve, so only MOVETO, LINETO and CLOSE can occur.
    PathIterator pi = s.getPathIterator(null, 1 / 10.);
    Line2D line = new Line2D.Double();
    double minDistSq = Double.POSITIVE_INFINITY;
    // x1,y1 hold the start of the current subpath, so CLOSE can return to it; x2,y2 hold the last
    // point reached.
    double x1 = Double.NaN, y1 = Double.NaN;
    double x2 = Double.NaN, y2 = Double.NaN;
    double coords[] = new double[6];
    while (!pi.isDone()) {
      boolean computeDst;
      switch (pi.currentSegment(coords)) {
      case PathIterator.SEG_MOVETO:
        x2 = x1 = coords[0];
        y2 = y1 = coords[1];
        computeDst = false;
        break;
      case PathIterator.SEG_LINETO:
        double x = coords[0];
        double y = coords[1];
        line.setLine(x2, y2, x, y);
        x2 = x;
        y2 = y;
        computeDst = true;
        break;
      case PathIterator.SEG_CLOSE:
        line.setLine(x2, y2, x1, y1);
        computeDst = true;
        break;
      default:
        throw new UnsupportedOperationException();
      }
      if (computeDst) {
        double distSq = line.ptSegDistSq(p);
        if (distSq < minDistSq) {
          minDistSq = distSq;
        }
      }
      pi.next();
    }

    // With no segments, as for an empty shape, this yields positive infinity.
    return Math.sqrt(minDistSq);
  }

}
