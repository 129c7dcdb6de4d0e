package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;
import fr.privenex.impact.roi.support.ICaptureRoiRectangleSupport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Draws a rectangle RoI from a cached ARGB image that is rebuilt only when the instance,
 * selection, lock or background color nodes change, or when the view geometry differs from what
 * the cached image was built for.
 */
public class CaptureRoiRectangleGrObj extends ACaptureGrObj {

  /**
   * Snapshot of the view geometry used to decide whether the cached image is stale.
   */
  private class DrawStruct {
    public AffineTransform localTransform;
    public RectangularArea rectangularArea;
    public int height;
    public int width;
    public CoordContext.MarginDimension margins;

    /**
     * Any null field on this side means no image was built yet, so it reports a change; the
     * argument's fields are only read through equals, so they may be null.
     */
    public boolean changed(final DrawStruct drawstruct) {
      if (this.rectangularArea == null) {
        return true;
      } else if (this.localTransform == null) {
        return true;
      } else if (this.margins == null) {
        return true;
      } else if (!this.rectangularArea.equals(drawstruct.rectangularArea)) {
        return true;
      } else if (!this.localTransform.equals(drawstruct.localTransform)) {
        return true;
      } else if (!this.margins.equals(drawstruct.margins)) {
        return true;
      } else if (this.height != drawstruct.height) {
        return true;
      } else if (this.width != drawstruct.width) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Cached image with its top-left position in draw space; build starts true so the first draw
   * always renders.
   */
  private class ImageStruct {
    public BufferedImage image;
    public CapturePoint2D point2d;
    public boolean build = true;
    public DrawStruct drawstruct = new DrawStruct();
  }

  // The RoI support
  private final ICaptureRoiRectangleSupport rectangleSupport;

  // Used to track nodes of the support
  private final AMultiInvalidationTrigger trigger;

  // The image structure
  private final transient ImageStruct struct = new ImageStruct();

  // Temporary draw structure
  private final transient DrawStruct drawstruct = new DrawStruct();

  /**
   * The trigger sets the rebuild flag and asks for a repaint when any of the four tracked nodes
   * changes.
   */
  public CaptureRoiRectangleGrObj(final ICaptureRoiRectangleSupport rectangleSupport) {
    super(rectangleSupport.getVisibleNode());

    // Store the support
    this.rectangleSupport = rectangleSupport;

    // Initialize the trigger that will signal when the rectangle instance has changed,
    // which requires the rebuild of the image
    this.trigger = new AMultiInvalidationTrigger() {
      @Override
      protected void invalidated() {
        // Signal to rebuild the image
        CaptureRoiRectangleGrObj.this.struct.build = true;

        // Notify the grobj that it needs repainting
        CaptureRoiRectangleGrObj.this.notifyUpdate();
      }
    };

    // Add the rectangle instance node to the invalidation trigger
    this.trigger.addDependencies(new INodeBinding[] { rectangleSupport.getRoiRectangleInstanceNode() });
    // Add the selected node to the invalidation trigger
    this.trigger.addDependencies(new INodeBinding[] { rectangleSupport.getSelectedNode() });
    // Add the locked node to the invalidation trigger
    this.trigger.addDependencies(new INodeBinding[] { rectangleSupport.getLockedNode() });
    // Add the background color node to the invalidation trigger
    this.trigger.addDependencies(new INodeBinding[] { rectangleSupport.getBackgroundColorNode() });
  }

  @Override
  public void draw(final Graphics2D gr, final CoordContext ctx) {
    // Quit immediately if RoI is invisible
    if (!isVisible()) {
      return;
    }

    // Fills the reusable scratch struct each draw instead of allocating a new one, then compares
    // it with the cached snapshot.
    this.drawstruct.rectangularArea = ctx.getUserBounds();
    this.drawstruct.localTransform = ctx.getLocalTransform();
    this.drawstruct.height = ctx.getPixheight();
    this.drawstruct.width = ctx.getPixwidth();
    this.drawstruct.margins = ctx.getMargins();

    // Check if the image needs to be rebuild
    if (this.struct.build == true || this.struct.image == null
      || this.struct.drawstruct.changed(this.drawstruct)) {
      // Store the draw struct
      this.struct.drawstruct.rectangularArea = ctx.getUserBounds();
      // The snapshot is stored before any early return below, so a rectangle outside the view is
      // not rechecked until the view or a tracked node changes.
      this.struct.drawstruct.localTransform = ctx.getLocalTransform();
      this.struct.drawstruct.height = ctx.getPixheight();
      this.struct.drawstruct.width = ctx.getPixwidth();
      this.struct.drawstruct.margins = ctx.getMargins();

      // Extract the background color from the node
      final Color backgroundColor = this.rectangleSupport.getRoiContext()
        .getRoiRenderingContext().getBackgroundColorNode().getValue();

      // Extract the foreground color from the node
      final Color foregroundColor = this.rectangleSupport.getRoiContext()
        .getRoiRenderingContext().getForegroundColorNode().getValue();

      // Extract the instance from the node
      final ICaptureRoiRectangleInstance captureRoiInstance =
        this.rectangleSupport.getRoiRectangleInstanceNode().getValue();

      // Nothing to draw without an instance
      if (captureRoiInstance == null) {
        this.struct.image = null;
        return;
      }

      // Compute the exact rectangular area to draw in the current context
      // Initialize with current rectangle
      RectangularArea rectangularArea =
        new RectangularArea(captureRoiInstance.getBoundingBox().getXMin(), captureRoiInstance
          .getBoundingBox().getYMin(), captureRoiInstance.getBoundingBox().getXMax(),
          captureRoiInstance.getBoundingBox().getYMax());

      // If the area is not totally inside the view, just draw the intersection
      if (!this.struct.drawstruct.rectangularArea.includes(rectangularArea)) {
        // Nothing to draw if there is no intersection between view area and rectangle
        if (!this.struct.drawstruct.rectangularArea.intersects(rectangularArea)) {
          // Reset the image and quit
          this.struct.image = null;
          // With the image set to null, the next draw rebuilds again; until then the final
          // drawImage is never reached on this path.
          return;
        }

        // Retrieve the inclusive intersection of the view area and the rectangle area
        rectangularArea =
          new RectangularArea(Math.max(captureRoiInstance.getBoundingBox().getXMin(),
            this.struct.drawstruct.rectangularArea.getXmin()), Math.max(captureRoiInstance
            .getBoundingBox().getYMin(), this.struct.drawstruct.rectangularArea.getYmin()),
            Math.min(captureRoiInstance.getBoundingBox().getXMax(),
              this.struct.drawstruct.rectangularArea.getXmax()), Math.min(captureRoiInstance
              .getBoundingBox().getYMax(), this.struct.drawstruct.rectangularArea.getYmax()));
      }

      // Only the two corners are transformed, so the result is an axis-aligned box; min and abs
      // below handle transforms that flip an axis (e.g. screen Y pointing down).
      final float[] rect = new float[] { (float) rectangularArea.getXmin(),
          (float) rectangularArea.getYmin(), (float) rectangularArea.getXmax(),
          (float) rectangularArea.getYmax() };

      // Transforms two points stored as (x, y) pairs in place.
      ctx.getUser2DrawTransform().transform(rect, 0, rect, 0, 2);

      final float xmin = Math.min(rect[0], rect[2]);
      final float ymin = Math.min(rect[1], rect[3]);
      final float w = Math.abs(rect[2] - rect[0]);
      final float h = Math.abs(rect[3] - rect[1]);

      // Skips drawing when user-to-draw scaling overflows; the cached image and build flag stay as
      // they were.
      if (Double.isInfinite(w) || Double.isInfinite(h)) {
        return;
      }

      // Two extra pixels hold the 2-pixel stroke and the 1-pixel shadow offset; for example w =
      // 99.6 gives a width of 102.
      final int width = Math.round(w + 2);
      final int height = Math.round(h + 2);

      // A NaN size rounds to 0 and is rejected here.
      if (width <= 0 || height <= 0) {
        return;
      }

      if (Double.isInfinite(w) || Double.isInfinite(h)) {
        return;
      }

      // The product is computed in int before widening, so an overflowing size can wrap negative
      // or to a small value and pass this check.
      final long dataB = width * height;
      if (dataB > Integer.MAX_VALUE) {
        return;
      }

      // Store the image location
      this.struct.point2d = new CapturePoint2D(xmin, ymin);

      // Build the new image aligned with pixel size
      this.struct.image =
        new BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);

      // Create a graphics 2D from the image
      final Graphics2D g2d = this.struct.image.createGraphics();

      // Set the rendering hints
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      // Color and text hints only affect quality; antialiasing stays off so the borders remain
      // sharp.
      g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      // Signal the support that the shape has changed
      this.rectangleSupport.changeShape(new Rectangle2D.Double(xmin, ymin, w, h));

      // Check if the RoI is selected
      if (this.rectangleSupport.getSelectedNode().getValue()) {
        // Selected RoIs use a dashed 2-pixel line with 5-pixel dashes and gaps.
        final float[] dash1 = { 5.0f };

        // Create a dash stroke if so
        g2d.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1,
          0.0f));
      } else {
        // Else create a normal stroke
        g2d.setStroke(StrokeFactory.createStroke(2f));
      }

      // Build a shadow effect on the rectangle
      // Build a shadow shape
      final Rectangle2D shadowShape = new Rectangle2D.Double(1, 1, w, h);

      // Build the drawn shape
      final Rectangle2D shape = new Rectangle2D.Double(0, 0, w, h);

      // Draw the border of the shape using foreground color
      g2d.setColor(foregroundColor);
      // Offset by one pixel down and right, this acts as a shadow behind the main border.
      g2d.draw(shadowShape);

      // Draw the border of the shape using background color
      g2d.setColor(backgroundColor);
      // The main border at the image origin; drawn second so it lies above the shadow.
      g2d.draw(shape);

      // Dispose of graphics, free resources
      g2d.dispose();

      // Reset the build flag
      this.struct.build = false;
    }

    // Simply draw the image
    gr.drawImage(this.struct.image, (int) this.struct.point2d.getX(),
      (int) this.struct.point2d.getY(), null);
  }

  /**
   * Hit test: 0 when the point is within the tolerance of any of the four edges, otherwise
   * infinity; the interior does not count as a hit.
   */
  @Override
  public double getDistanceTo(final CoordContext ctx, final Point p) {
    // Extract the instance from the node
    final ICaptureRoiRectangleInstance captureRoiInstance =
      this.rectangleSupport.getRoiRectangleInstanceNode().getValue();

    if (captureRoiInstance == null) {
      return Double.POSITIVE_INFINITY;
    }

    // Compute the position of the mouse projected into the draw space
    final Point2D pointOver = new Point2D.Double(p.getX(), p.getY());

    // Converts the device point into draw space so it can be compared with the edge boxes built
    // there.
    ctx.getDev2DrawTransform().transform(pointOver, pointOver);

    // Tolerance around each edge, in draw space
    final int toleranceDraw = 5;

    if (CaptureRoiGrObjUtil
      .buildBoundingBox(captureRoiInstance.getInfLeftPoint(),
        captureRoiInstance.getSupLeftPoint(), ctx.getUser2DrawTransform(), toleranceDraw)
      .isIn(pointOver.getX(), pointOver.getY())
      || CaptureRoiGrObjUtil
        .buildBoundingBox(captureRoiInstance.getSupLeftPoint(),
          captureRoiInstance.getSupRightPoint(), ctx.getUser2DrawTransform(), toleranceDraw)
        .isIn(pointOver.getX(), pointOver.getY())
      || CaptureRoiGrObjUtil
        .buildBoundingBox(captureRoiInstance.getSupRightPoint(),
          captureRoiInstance.getInfRightPoint(), ctx.getUser2DrawTransform(), toleranceDraw)
        .isIn(pointOver.getX(), pointOver.getY())
      || CaptureRoiGrObjUtil
        .buildBoundingBox(captureRoiInstance.getInfRightPoint(),
          captureRoiInstance.getInfLeftPoint(), ctx.getUser2DrawTransform(), toleranceDraw)
        .isIn(pointOver.getX(), pointOver.getY())) {
      return 0;
    } else {
      return Double.POSITIVE_INFINITY;
    }
  }

  @Override
  public void releaseResources() {
    // Call super method
    super.releaseResources();

    // Remove all dependencies in the tracking trigger
    this.trigger.removeAllDependencies();

    // Invalidate the image buffer
    this.struct.image = null;
  }

  /**
   * Generic RoiRectangleGrabHandler
   */
  public static class RoiRectangleGrabHandler implements IGrObjGrabHandler {
    /**
     * Moves an unlocked, selected rectangle by the drag offset from the grab point.
     */
    private final ICaptureRoiContext captureRoiContext;

    Point2d posGrab;
    ICaptureRoiRectangleInstance rectangleInstance;

    public RoiRectangleGrabHandler(final ICaptureRoiContext captureRoiContext) {
      this.captureRoiContext = captureRoiContext;
    }

    @Override
    public boolean isGrabEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return !(boolean) captureRoiContext.getLockedNode().getValue()
        && (boolean) captureRoiContext.getSelectedNode().getValue();
    }

    @Override
    public void grab(final Point2d pos, final AffineTransform transform) {
      // The instance is captured at grab time; every drag adds the full offset to this original,
      // not to the previous drag result.
      posGrab = pos;
      rectangleInstance = (ICaptureRoiRectangleInstance

      ) captureRoiContext.getRoiInstanceNode().getValue();
    }

    @Override
    public void drag(final Point2d pos) {
      // Ignores drags without a matching grab or after release.
      if (posGrab == null || rectangleInstance == null) {
        return;
      }

      final double deltaX = pos.getX() - posGrab.getX();
      final double deltaY = pos.getY() - posGrab.getY();

      // Rebuilds from the opposite corners (lower-left and upper-right), which keeps the size and
      // shifts the position.
      final ICaptureRoiRectangleInstance newRectInstance =
        CaptureRoiRectangleInstance.build(rectangleInstance.getInfLeftPoint().getX() + deltaX,
          rectangleInstance.getInfLeftPoint().getY() + deltaY, rectangleInstance
            .getSupRightPoint().getX() + deltaX, rectangleInstance.getSupRightPoint().getY()
            + deltaY);

      captureRoiContext.getRoiInstanceNode().setValue(newRectInstance);
    }

    @Override
    public void release() {
      // Clears the grab state so later drags do nothing until the next grab.
      posGrab = null;
      rectangleInstance = null;
    }

  }

  /**
   * Generic roi selection click handler
   */
  public static class SelectionRoiRectangleClickHandler implements IGrObjClickHandler {
    /**
     * Toggles the RoI selection on every click, with any modifiers.
     */
    private final ICaptureRoiContext captureRoiContext;

    public SelectionRoiRectangleClickHandler(final ICaptureRoiContext captureRoiContext) {
      this.captureRoiContext = captureRoiContext;
    }

    @Override
    public boolean isClickEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
      return true;
    }

    @Override
    public void click(final Point2d pos, final AffineTransform transform) {
      captureRoiContext.getSelectedNode().setValue(!(boolean) captureRoiContext.
        getSelectedNode().getValue());
    }
  }

}
