/*
 * Draws a segment region of interest as a line between its lower-left and lower-right points, and
 * hit-tests mouse positions against that line. The constructor registers the support's instance,
 * selected, locked and background colour nodes as dependencies. Each draw call reads the current
 * node values, maps both endpoints into draw space, passes the line to the support through
 * changeShape, and strokes it dashed when selected. A nested click handler flips the context's
 * selected flag on every click.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.support.ICaptureRoiSegmentSupport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class CaptureRoiSegmentGrObj extends ACaptureGrObj {

  // The RoI support
  private final ICaptureRoiSegmentSupport segmentSupport;

  public CaptureRoiSegmentGrObj(final ICaptureRoiSegmentSupport segmentSupport) {
    super(segmentSupport.getVisibleNode());
    // Store the support
    this.segmentSupport = segmentSupport;

    // Registers with the base class each node whose value bears on how the segment is shown.
    addDependency(segmentSupport.getRoiSegmentInstanceNode());
    addDependency(segmentSupport.getSelectedNode());
    addDependency(segmentSupport.getLockedNode());
    addDependency(segmentSupport.getRoiContext().getRoiRenderingContext()
      .getBackgroundColorNode());
  }

  @Override
  public void draw(final Graphics2D gr, final CoordContext ctx) {
    // Quit immediately if RoI is invisible
    if (!isVisible()) {
      return;
    }

    // Extract the background color from the node
    final Color backgroundColor = this.segmentSupport.getRoiContext()
      .getRoiRenderingContext().getBackgroundColorNode()
      .getValue();

    final ICaptureRoiSegmentInstance captureRoiInstance = this.segmentSupport
      .getRoiSegmentInstanceNode().getValue();

    final Point2D point2d1 = new Point2D.Double(captureRoiInstance.getInfLeftPoint().getX(), captureRoiInstance
      .getInfLeftPoint().getY());
    final Point2D point2d2 = new Point2D.Double(captureRoiInstance.getInfRightPoint().getX(), captureRoiInstance
      .getInfRightPoint().getY());

    // Both endpoints are mapped in place from user to draw coordinates, so the stroked line and
    // the shape given to changeShape share draw space.
    ctx.getUser2DrawTransform().transform(point2d1, point2d1);
    ctx.getUser2DrawTransform().transform(point2d2, point2d2);

    final Line2D shape = new Line2D.Double(point2d1, point2d2);

    // Create a graphics 2D from the given graphics
    final Graphics2D graphics2d = (Graphics2D) gr.create();

    // The support receives the draw-space line before it is stroked, so the shape it holds matches
    // what this frame paints.
    this.segmentSupport.changeShape(shape);

    // Check if the RoI is selected
    if (this.segmentSupport.getSelectedNode().getValue()) {
      // When the segment is selected, the stroke is 2 wide with a dash pattern of 5 on and 5 off.
      // Otherwise StrokeFactory supplies a stroke of the same width.
      final float[] dash1 = { 5.0f };

      // Create a dash stroke if so
      graphics2d.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f));
    } else {
      // Else create a normal stroke
      graphics2d.setStroke(StrokeFactory.createStroke(2f));
    }

    // Draw the shape using background color
    graphics2d.setColor(backgroundColor);
    graphics2d.draw(shape);

    // Dispose of graphics, free resources
    graphics2d.dispose();
  }

  @Override
  public double getDistanceTo(final CoordContext ctx, final Point p) {
    // Extract the instance from the node
    final ICaptureRoiSegmentInstance captureRoiInstance = this.segmentSupport
      .getRoiSegmentInstanceNode().getValue();

    if (captureRoiInstance == null) {
      return Double.POSITIVE_INFINITY;
    }

    // Compute the position of the mouse projected into the draw space
    final Point2D pointOver = new Point2D.Double(p.getX(), p.getY());

    // The device point is moved into draw space so it can be compared with a box that is built
    // through the user-to-draw transform.
    ctx.getDev2DrawTransform().transform(pointOver, pointOver);

    // Tolerance around the segment, in draw space
    final int toleranceDraw = 5;

    // The box spans the two endpoints padded by 5 draw units. A hit returns 0 and a miss returns
    // infinity, so the distance is all-or-nothing rather than graded.
    if (CaptureRoiGrObjUtil.buildBoundingBox(captureRoiInstance.getInfLeftPoint(),
      captureRoiInstance.getInfRightPoint(), ctx.getUser2DrawTransform(), toleranceDraw)
      .isIn(pointOver.getX(), pointOver.getY())) {
      return 0;
    } else {
      return Double.POSITIVE_INFINITY;
    }
  }

  /**
   * Generic roi selection click handler
   */
  public static class SelectionRoiSegmentClickHandler implements IGrObjClickHandler {
    private final ICaptureRoiContext captureRoiContext;

    public SelectionRoiSegmentClickHandler(final ICaptureRoiContext captureRoiContext) {
      this.captureRoiContext = captureRoiContext;
    }

    @Override
    public boolean isClickEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return true;
    }

    @Override
    public void click(final Point2d pos, final AffineTransform transform) {
      // Each click inverts the current selected value, so two clicks restore the original state.
      // isClickEnabled accepts any modifiers.
      captureRoiContext.getSelectedNode().setValue(
        !(boolean) captureRoiContext.
          getSelectedNode().getValue());
    }
  }

}
