/*
 * Draws a small white square handle at one ROI point and hit-tests the mouse against a larger
 * square around it; the handle shows only while the ROI is visible, selected and unlocked. The
 * nested grab handlers turn a drag of such a handle into a new ROI value. The plain point handler
 * writes each drag position straight into its point node. The rectangle, segment and polygon
 * handlers snapshot anchor points on grab, rebuild the shape from those anchors and the drag
 * position on every drag, and clear the anchors on release, so calls must come as grab, drags,
 * release. Every handler allows a grab only while its support is selected and not locked.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.CaptureRoiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;
import fr.privenex.impact.roi.support.ICaptureRoiPolygonSupport;
import fr.privenex.impact.roi.support.ICaptureRoiRectangleSupport;
import fr.privenex.impact.roi.support.ICaptureRoiSegmentSupport;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Handle object: draw and getDistanceTo both re-read the point node on every call, so they always
 * reflect the current point.
 */
public class CaptureRoiSizingPointGrObj extends ACaptureGrObj {

  /**
   * Supplies the visible node used for visibility, and the selected and locked nodes that gate
   * drawing.
   */
  private final ICaptureRoiSupport captureRoiSupport;

  /**
   * ROI point in user coordinates; it is converted to draw space on each use.
   */
  private final IRONode<CapturePoint2D> pointNode;

  /**
   * Side length, in draw-space pixels, of the square painted at the point.
   */
  private final int SIZE_POINT_DRAW = 6;

  /**
   * 6 / 2 = 3, so the square runs from 3 pixels before the point to 3 after and is centred on it.
   */
  private final int HALF_SIZE_POINT_DRAW = SIZE_POINT_DRAW / 2;

  /**
   * Integer arithmetic gives 6 * 8 / 3 = 48 / 3 = 16, the half-width of the hit square, so the
   * grab area is 32 pixels wide while the painted handle is only 6.
   */
  private final int SEARCH_SIZE_POINT_DRAW = SIZE_POINT_DRAW * 8 / 3;

  public CaptureRoiSizingPointGrObj(final ICaptureRoiSupport captureRoiSupport, final IRONode<CapturePoint2D> pointNode) {
    // The handle's visibility follows the support's visible node.
    super(captureRoiSupport.getVisibleNode());
    this.captureRoiSupport = captureRoiSupport;
    this.pointNode = pointNode;

    addDependency(pointNode);
    addDependency(captureRoiSupport.getSelectedNode());
  }

  @Override
  public void draw(final Graphics2D gr, final CoordContext ctx) {
    // Nothing is painted when the object is hidden, the ROI is locked, or the ROI is not selected,
    // so handles appear only on an editable, selected ROI.
    if (isVisible() == false) return;
    if (captureRoiSupport.getLockedNode().getValue() == true) return;
    if (captureRoiSupport.getSelectedNode().getValue() == false) return;

    CapturePoint2D capturePoint2D = pointNode.getValue();

    // The point is copied and transformed in place from user to draw coordinates, leaving the
    // node's value untouched.
    Point2D point2d = new Point2D.Double(capturePoint2D.getX(), capturePoint2D.getY());
    ctx.getUser2DrawTransform().transform(point2d, point2d);

    // Painting goes to a copy so the colour change does not leak into the caller's graphics
    // context.
    Graphics2D graphics2d = (Graphics2D) gr.create();
    graphics2d.setColor(Color.white);

    // The int casts truncate: a point at (10.7, 20.2) becomes (10, 20), giving a square with its
    // corner at (7, 17) and 6 pixels on a side.
    graphics2d.fillRect((int) point2d.getX() - HALF_SIZE_POINT_DRAW, (int) point2d.getY() - HALF_SIZE_POINT_DRAW,
      SIZE_POINT_DRAW, SIZE_POINT_DRAW);

    // Releases the copied context created above.
    graphics2d.dispose();


  }


  // Hit test: 0 inside the search square around the point, infinite elsewhere.
  @Override
  public double getDistanceTo(CoordContext ctx, Point p) {
    // With no point set, the handle can never be hit.
    if (pointNode.getValue() == null) return Double.POSITIVE_INFINITY;

    CapturePoint2D point2d = pointNode.getValue();

    Point2D point2d2 = new Point2D.Double(point2d.getX(), point2d.getY());
    // Both the point and the mouse are brought into draw space so the 16-pixel bound is measured
    // in the same units as the painted square.
    ctx.getUser2DrawTransform().transform(point2d2, point2d2);

    Point2D pointOver = new Point2D.Double(p.getX(), p.getY());
    // The mouse position arrives in device coordinates and is mapped through the device-to-draw
    // transform.
    ctx.getDev2DrawTransform().transform(pointOver, pointOver);

    // Bounds are inclusive: for a point at x = 100, any mouse x from 84 to 116 passes.
    if (pointOver.getX() < point2d2.getX() - SEARCH_SIZE_POINT_DRAW || pointOver.getX() > point2d2.getX() + SEARCH_SIZE_POINT_DRAW)
      return Double.POSITIVE_INFINITY;
    if (pointOver.getY() < point2d2.getY() - SEARCH_SIZE_POINT_DRAW || pointOver.getY() > point2d2.getY() + SEARCH_SIZE_POINT_DRAW)
      return Double.POSITIVE_INFINITY;

    // Any hit returns 0, so there is no ranking by closeness among handles that all contain the
    // mouse.
    return 0d;
  }



  /**
   * Moves a single point freely: no anchor is captured, and each drag position replaces the point.
   */
  public static class RoiSizingPointGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiSupport captureRoiSupport;

    private final INode<CapturePoint2D> pointNode;

    Point2d posGrab;


    ICaptureRoiRectangleInstance rectangleInstance;

    public RoiSizingPointGrabHandler(final ICaptureRoiSupport captureRoiSupport, final INode<CapturePoint2D> pointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.pointNode = pointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      // A grab starts only on a selected, unlocked ROI, the same condition under which draw paints
      // the handle.
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(final Point2d pos, final AffineTransform transform) {
    }

    @Override
    public void drag(final Point2d pos) {
      // Each drag writes a fresh point built from the drag position.
      pointNode.setValue(new CapturePoint2D(pos.getX(), pos.getY()));
    }

    @Override
    public void release() {

    }

  }


  /**
   * Resizes a rectangle from a corner: the opposite corner stays fixed and the dragged corner
   * follows the mouse.
   */
  public static class RoiRectangleSizingPointGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiRectangleSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    /**
     * Anchor snapshot taken at grab; it is null outside a grab, and drag then does nothing.
     */
    transient CapturePoint2D fixedPoint;


    public RoiRectangleSizingPointGrabHandler(final ICaptureRoiRectangleSupport captureRoiSupport,
                                              final IRONode<CapturePoint2D> fixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(final Point2d pos, final AffineTransform transform) {
      // The anchor is read once here, so it keeps its grab-time value for the whole drag even as
      // the rectangle is replaced.
      fixedPoint = fixedPointNode.getValue();
    }

    @Override
    public void drag(final Point2d pos) {
      if (fixedPoint == null) return;
      // The new rectangle spans the drag position and the fixed corner: dragging to (5, 8) with
      // the fixed corner at (1, 2) builds it from (5, 8) and (1, 2).
      captureRoiSupport.changeRoiRectangleInstance(CaptureRoiRectangleInstance.build(pos.getX(), pos.getY(),
        fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      this.fixedPoint = null;
    }
  }


  /**
   * Resizes a rectangle along x only: the moving corner takes its x from the mouse and its y from
   * the semi-fixed point.
   */
  public static class RoiRectangleSizingHorizontalGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiRectangleSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    private final IRONode<CapturePoint2D> semiFixedPointNode;

    transient CapturePoint2D fixedPoint;

    transient CapturePoint2D semiFixedPoint;

    public RoiRectangleSizingHorizontalGrabHandler(final ICaptureRoiRectangleSupport captureRoiSupport,
                                                   final IRONode<CapturePoint2D> fixedPointNode,
                                                   final IRONode<CapturePoint2D> semiFixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
      this.semiFixedPointNode = semiFixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(Point2d pos, AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
      semiFixedPoint = semiFixedPointNode.getValue();
    }

    @Override
    public void drag(Point2d pos) {
      // Both snapshots are needed; a drag without a prior grab is ignored.
      if (fixedPoint == null || semiFixedPoint == null) return;
      // With the mouse at (7, 3), the semi-fixed point at (0, 9) and the fixed point at (2, 1),
      // this builds from (7, 9) and (2, 1), so the mouse's y is discarded.
      captureRoiSupport.changeRoiRectangleInstance(CaptureRoiRectangleInstance.build(pos.getX(), semiFixedPoint.getY(),
        fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      // Clearing both snapshots makes any later drag without a new grab a no-op.
      this.semiFixedPoint = null;
      this.fixedPoint = null;
    }
  }


  /**
   * Resizes a rectangle along y only: the moving corner takes its x from the semi-fixed point and
   * its y from the mouse.
   */
  public static class RoiRectangleSizingVerticalGrabHandler implements IGrObjGrabHandler {
    private final ICaptureRoiRectangleSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    private final IRONode<CapturePoint2D> semiFixedPointNode;

    transient CapturePoint2D fixedPoint;

    transient CapturePoint2D semiFixedPoint;

    public RoiRectangleSizingVerticalGrabHandler(final ICaptureRoiRectangleSupport captureRoiSupport,
                                                   final IRONode<CapturePoint2D> fixedPointNode,
                                                   final IRONode<CapturePoint2D> semiFixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
      this.semiFixedPointNode = semiFixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(Point2d pos, AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
      semiFixedPoint = semiFixedPointNode.getValue();
    }

    @Override
    public void drag(Point2d pos) {
      if (fixedPoint == null || semiFixedPoint == null) return;
      // With the mouse at (7, 3), the semi-fixed point at (0, 9) and the fixed point at (2, 1),
      // this builds from (0, 3) and (2, 1), so the mouse's x is discarded.
      captureRoiSupport.changeRoiRectangleInstance(CaptureRoiRectangleInstance.build(semiFixedPoint.getX(),
        pos.getY(), fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      this.semiFixedPoint = null;
      this.fixedPoint = null;
    }
  }


  /**
   * Moves one end of a segment while the other end, snapshotted at grab, stays fixed.
   */
  public static class RoiSegmentSizingPointGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiSegmentSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    transient CapturePoint2D fixedPoint;

    public RoiSegmentSizingPointGrabHandler(final ICaptureRoiSegmentSupport captureRoiSupport,
                                              final IRONode<CapturePoint2D> fixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(final Point2d pos, final AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
    }

    @Override
    public void drag(final Point2d pos) {
      if (fixedPoint == null) return;
      // The segment is rebuilt from the drag position to the fixed end on every drag.
      captureRoiSupport.changeRoiSegmentInstance(CaptureRoiSegmentInstance.build(pos.getX(), pos.getY(), fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      this.fixedPoint = null;
    }

  }


  /**
   * Segment counterpart of the horizontal rectangle handler: the mouse supplies only x, the
   * semi-fixed point supplies y, and the segment is built through buildOnX.
   */
  public static class RoiSegmentSizingHorizontalGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiSegmentSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    private final IRONode<CapturePoint2D> semiFixedPointNode;

    transient CapturePoint2D fixedPoint;

    transient CapturePoint2D semiFixedPoint;

    public RoiSegmentSizingHorizontalGrabHandler(final ICaptureRoiSegmentSupport captureRoiSupport,
                                                   final IRONode<CapturePoint2D> fixedPointNode,
                                                   final IRONode<CapturePoint2D> semiFixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
      this.semiFixedPointNode = semiFixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(Point2d pos, AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
      semiFixedPoint = semiFixedPointNode.getValue();
    }

    @Override
    public void drag(Point2d pos) {
      if (fixedPoint == null || semiFixedPoint == null) return;
      captureRoiSupport.changeRoiSegmentInstance(CaptureRoiSegmentInstance.buildOnX(pos.getX(), semiFixedPoint.getY(),
        fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      this.semiFixedPoint = null;
      this.fixedPoint = null;
    }
  }


  /**
   * Segment counterpart of the vertical rectangle handler: the semi-fixed point supplies x, the
   * mouse supplies y, and the segment is built through buildOnY.
   */
  public static class RoiSegmentSizingVerticalGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiSegmentSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    private final IRONode<CapturePoint2D> semiFixedPointNode;

    transient CapturePoint2D fixedPoint;

    transient CapturePoint2D semiFixedPoint;

    public RoiSegmentSizingVerticalGrabHandler(final ICaptureRoiSegmentSupport captureRoiSupport,
                                                 final IRONode<CapturePoint2D> fixedPointNode,
                                                 final IRONode<CapturePoint2D> semiFixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
      this.semiFixedPointNode = semiFixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(Point2d pos, AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
      semiFixedPoint = semiFixedPointNode.getValue();
    }

    @Override
    public void drag(Point2d pos) {
      if (fixedPoint == null || semiFixedPoint == null) return;

      captureRoiSupport.changeRoiSegmentInstance(CaptureRoiSegmentInstance.buildOnY(semiFixedPoint.getX(),
        pos.getY(), fixedPoint.getX(), fixedPoint.getY()));
    }

    @Override
    public void release() {
      this.semiFixedPoint = null;
      this.fixedPoint = null;
    }
  }


  /**
   * Resizes a polygon ROI by passing an interval, from the drag position to the fixed point, to
   * the polygon's settable.
   */
  public static class RoiSizingPointPolygonGrabHandler implements IGrObjGrabHandler {

    private final ICaptureRoiPolygonSupport captureRoiSupport;

    private final IRONode<CapturePoint2D> fixedPointNode;

    transient CapturePoint2D fixedPoint;

    /**
     * Taken from the ROI instance current at grab; every later drag writes through this same
     * settable.
     */
    transient ICaptureRoiPolygonInstance.ICaptureRoiPolygonSettable settable;

    public RoiSizingPointPolygonGrabHandler(final ICaptureRoiPolygonSupport captureRoiSupport,
                                            final IRONode<CapturePoint2D> fixedPointNode) {
      this.captureRoiSupport = captureRoiSupport;
      this.fixedPointNode = fixedPointNode;
    }

    @Override
    public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return captureRoiSupport.getSelectedNode().getValue() == true && captureRoiSupport.getLockedNode().getValue() == false;
    }

    @Override
    public void grab(Point2d pos, AffineTransform transform) {
      fixedPoint = fixedPointNode.getValue();
      // The ROI instance node must hold a value when the grab starts, because its settable is
      // fetched here.
      settable = captureRoiSupport.getRoiInstanceNode().getValue().getPolygonSettable();
    }

    /**
     * Unlike the other handlers, drag does not check for null, so it must be called only between
     * grab and release.
     */
    @Override
    public void drag(Point2d pos) {
      settable.changeIntervalTime(new CaptureInterval2D(new CapturePoint2D(pos.getX(), pos.getY()), fixedPoint));
    }

    @Override
    public void release() {
      // Both snapshots are dropped, so the next resize fetches a fresh settable from the ROI
      // instance current at that time.
      this.fixedPoint = null;
      this.settable = null;
    }
  }

}
