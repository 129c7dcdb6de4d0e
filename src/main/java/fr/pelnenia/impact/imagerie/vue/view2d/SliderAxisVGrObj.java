/*
 * Draws and operates a vertical zoom slider in the left margin of a 2D view. The slider shows
 * which part of the external frame the current frame covers along one axis: Y normally, X when the
 * view is reversed. draw builds the thumb rectangle from the two frames held by the zoom manager
 * and paints the zone and the thumb, and getDistanceTo hit-tests against the same rectangle. Three
 * nested handlers act on that shared manager: dragging pans the zoomed bounds, a click toggles the
 * axis selection flag, and a double click resets that axis's zoom. Grab state is kept in the grab
 * handler between grab and release.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

public class SliderAxisVGrObj extends ACaptureGrObj {

    /**
     * Thumb colors; the X pair is used when the view is reversed and the Y pair otherwise.
     */
    private final IRONode<Color> xBackgroundColorNode;
    private final IRONode<Color> yBackgroundColorNode;
    private final IRONode<Color> xForegroundColorNode;
    private final IRONode<Color> yForegroundColorNode;
    private final IViewZoomManager zoomMgr;

    /**
     * Read once when the object is built, so a later change to this color resource is not seen by
     * this instance.
     */
    private final Color zoomZoneBgColor = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ZOOM_ZONE_BACKGROUND);

    /**
     * Registers the color nodes, the current frame and both selection flags as dependencies, then
     * installs the grab, click and double-click handlers, which all share the same zoom manager.
     */
    public SliderAxisVGrObj(IRONode<Color> xBackgroundColorNode, IRONode<Color> yBackgroundColorNode, IRONode<Color> xForegroundColorNode, IRONode<Color> yForegroundColorNode, IViewZoomManager zoomMgr, INode<Integer> cursorSelectedIndexNode) {
        this.xBackgroundColorNode = xBackgroundColorNode;
        this.yBackgroundColorNode = yBackgroundColorNode;
        this.xForegroundColorNode = xForegroundColorNode;
        this.yForegroundColorNode = yForegroundColorNode;
        this.zoomMgr = zoomMgr;
        addDependency(xBackgroundColorNode);
        addDependency(yBackgroundColorNode);
        addDependency(xForegroundColorNode);
        addDependency(yForegroundColorNode);
        addDependency(zoomMgr.getCurrentFrameNode());
        addDependency(zoomMgr.getSelectedSliderXNode());
        addDependency(zoomMgr.getSelectedSliderYNode());
        setGrabHandler(new SliderVGrabHandler(zoomMgr));
        setClickHandler(new SliderVClickVandler(zoomMgr, cursorSelectedIndexNode));
        setDoubleClickHandler(new SliderVZoomOutClickHandler(zoomMgr));
    }

    @Override
    public void draw(Graphics2D gr, CoordContext ctx) {
        RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
        RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

        // The transform is saved here and restored after painting, although the painting itself
        // works on a copy of the graphics.
        AffineTransform tr = gr.getTransform();

        // The vertical slider is half the left margin wide and as tall as the view minus the top
        // margin.
        int gridWidth = (int) getGridWidth(ctx, false);
        int gridHeight = (int) getGridHeight(ctx, false);
        RectangularArea sliderRectangularArea = getSliderRectangularArea(ctx, currentFrame, externalFrame, false);
        boolean isReverse = CaptureScaleGrObj.isReverse(ctx);
        paintLeftSLiderBackground(gr,gridWidth, gridHeight, (int)ctx.getLmargin(), (int)ctx.getBmargin(), sliderRectangularArea, isReverse);

        gr.setTransform(tr);
    }

    /**
     * Every call in this class passes false, so only the vertical branches are used.
     */
    private double getGridWidth(CoordContext ctx, boolean isHorizontal) {
        if (isHorizontal) {
            return ctx.getPixwidth() - ctx.getRmargin();
        }
        else {
            return ctx.getLmargin() / 2;
        }
    }

    private double getGridHeight(CoordContext ctx, boolean isHorizontal) {
        if (isHorizontal) {
            return ctx.getBmargin() / 2;
        }
        else {
            return ctx.getPixheight() - ctx.getTmargin();
        }
    }

    private RectangularArea getSliderRectangularArea(CoordContext ctx, RectangularArea currentFrame, RectangularArea externalFrame, boolean isHorizontal) {
        //Les calculs sont similaires en X et en Y, la déclinaison se fait via les fonctions suivantes :
        double gridWidth = getGridWidth(ctx, isHorizontal);
        double gridHeight = getGridHeight(ctx, isHorizontal);

        boolean isReverse = CaptureScaleGrObj.isReverse(ctx);
        boolean isH = CaptureScaleGrObj.isHorizontal(ctx, false);
        boolean isDirect = CaptureScaleGrObj.isDirect(ctx, isH);
        // When reversed, the slider follows the X extent of both frames instead of Y.
        double zoomedYMin = isReverse? currentFrame.getXmin() : currentFrame.getYmin();
        double zoomedYMax = isReverse ? currentFrame.getXmax() : currentFrame.getYmax();
        double rangeLength = isReverse ? externalFrame.getXRange().getDelta() : externalFrame.getYRange().getDelta();
        double rangeStart = isReverse ? externalFrame.getXmin(): externalFrame.getYmin();
        double rangeEnd = isReverse ? externalFrame.getXmax(): externalFrame.getYmax();
        double bMargin = ctx.getBmargin();

        // Fraction of the full range that the zoom covers; an external range of 0..100 with a
        // current range of 20..40 gives 0.2.
        double verSliderWidthRatio = (zoomedYMax - zoomedYMin)/ rangeLength;
        double ratio;
        // ratio places the thumb within its free travel, from 0 to 1; in the direct case the
        // example above gives 20/80 = 0.25. When nothing is zoomed, the free travel is zero, so
        // the ratio is forced to 0 instead of dividing by zero.
        if(isDirect) {
            ratio = verSliderWidthRatio == 1.0 ? 0 : ((zoomedYMin - rangeStart) / (rangeLength - (zoomedYMax - zoomedYMin)));
        } else {
            ratio = verSliderWidthRatio == 1.0 ? 0 : ((rangeEnd - zoomedYMax) / (rangeLength - (zoomedYMax - zoomedYMin) ));
        }

        // The thumb is inset 2 px on each side and kept at least 20 px tall so a deep zoom still
        // leaves something to grab. Travel uses the clamped height, which keeps the thumb inside
        // the zone. With gridHeight 500, bMargin 50 and the direct example: height 0.2*450 = 90,
        // top (500-90-50)*0.25 = 90.
        double recX = 2;
        double recWidth = gridWidth - 4;
        double recHeight = verSliderWidthRatio * (gridHeight - bMargin );
        double recHeightWithMin = Math.max(20, recHeight);
        double recY = (gridHeight - recHeightWithMin - bMargin) * ratio;

        return new RectangularArea(recX, recY, recX + recWidth, recY + recHeightWithMin);
    }

    private void paintLeftSLiderBackground(Graphics2D gr, int gridWidth, int gridHeight, int leftMargin, int bottomMargin, RectangularArea sliderRectangularArea, boolean isReverse) {
        // Works on a copy so the translation and antialiasing hint do not leak into the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D gr2d = (Graphics2D) gr.create();
        // Shifts the origin left by the left margin; the slider zone is then drawn from x 0.
        gr2d.translate(-leftMargin, 0);

        Color bgColor = isReverse ? xBackgroundColorNode.getValue() : yBackgroundColorNode.getValue();
        Color fgColor = isReverse ? xForegroundColorNode.getValue() : yForegroundColorNode.getValue();
        gr2d.setColor(zoomZoneBgColor);
        // The zone background uses the same height as the thumb travel, the strip height minus the
        // bottom margin.
        Polygon shape = new Polygon();
        shape.addPoint(0, 0);
        shape.addPoint(gridWidth, 0);
        shape.addPoint(gridWidth, gridHeight - bottomMargin);
        shape.addPoint(0, gridHeight - bottomMargin);
        gr2d.fill(shape);

        //sliderRectangularArea allows to build the background slider
        double recX = sliderRectangularArea.getXmin();
        double recY = sliderRectangularArea.getYmin();
        double recWidth = sliderRectangularArea.getWidth();
        double recHeight = sliderRectangularArea.getHeight();
        RoundRectangle2D rectangle2d = new RoundRectangle2D.Double(recX, recY, recWidth, recHeight, 5, 5);
        // The thumb of the selected axis is drawn brightened and outlined in white.
        boolean highLight = isReverse ? zoomMgr.getSelectedSliderXNode().getValue() : zoomMgr.getSelectedSliderYNode().getValue();
        gr2d.setColor(highLight ? UiColorFactory.brightenize(bgColor, 0.95) : bgColor);
        gr2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        gr2d.fill(rectangle2d);
        if (highLight) {
            gr2d.setColor(Color.WHITE);
            gr2d.draw(rectangle2d);
        }

        //Three small parallel grab lines on the slider
        gr2d.setColor(fgColor);
        int lineX1 = 5;
        int lineY1 = (int)(recY + recHeight / 2);
        int lineX2 = (int)(5 + recWidth / 2);
        int lineY2 = lineY1 ;
        gr2d.drawLine(lineX1, lineY1, lineX2, lineY2);
        gr2d.drawLine(lineX1, lineY1 - 2, lineX2, lineY2 - 2);
        gr2d.drawLine(lineX1, lineY1 + 2, lineX2, lineY2 + 2);

        gr2d.dispose();
    }

    @Override
    public boolean isOver(CoordContext ctx, Point p) {
        // The pointer only counts while the followed axis is zoomed; when the current and external
        // extents are equal, the slider is never reported as under the pointer.
        if( super.isOver(ctx, p)) {
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();
            RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
            AffineTransform transform = ctx.getLocalTransform();
            // The axis choice here comes from the matrix terms of the local transform, as in the
            // handlers.
            boolean isReverse = TransformService.isReverse( transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            if(isReverse) {
                return externalFrame.getDeltaX() != currentFrame.getDeltaX();
            } else {
                return externalFrame.getDeltaY() != currentFrame.getDeltaY();
            }
        }
        return false;
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {
        RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
        RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

        // Uses the same rectangle that draw paints.
        RectangularArea rectangularArea = getSliderRectangularArea(ctx, currentFrame, externalFrame, false);
        Point2d trPosition = new Point2d(p.getX(), p.getY());
        if (rectangularArea.isInside(trPosition))
            return 0.0;
        // Inside the thumb the distance is 0; outside, it is the square root of the squared
        // distance to the thumb's boundary.
        return Math.sqrt( rectangularArea.getDistanceToBoundaryPow2(trPosition));
    }
    // CLASS SliderVGrabHandler ----------------------------------------------------------------------------------------

    private static class SliderVGrabHandler implements IGrObjGrabHandler {

        private final IViewZoomManager zoomMgr;

        /**
         * State captured by grab and read by drag; release clears it so no value from a previous
         * gesture carries over.
         */
        private boolean isReverse;
        private boolean isVerticalMirror;
        private double posGrab;
        private double minGrab;
        private double maxGrab;

        public SliderVGrabHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        @Override
        public void release() {
            isReverse = false;
            isVerticalMirror = false;
            posGrab = Double.NaN;
            minGrab = Double.NaN;
            maxGrab = Double.NaN;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            isVerticalMirror = TransformService.isVerticalMirror(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

            // Records the start position and the zoomed bounds as fractions of the external range;
            // a current range of 20..40 within 0..100 gives 0.2 and 0.4.
            posGrab = pos.getY();
            if (isReverse) {
                minGrab = (currentFrame.getXmin() - externalFrame.getXmin()) / externalFrame.getDeltaX();
                maxGrab = (currentFrame.getXmax() - externalFrame.getXmin()) / externalFrame.getDeltaX();
            } else {
                minGrab = (currentFrame.getYmin() - externalFrame.getYmin()) / externalFrame.getDeltaY();
                maxGrab = (currentFrame.getYmax() - externalFrame.getYmin()) / externalFrame.getDeltaY();
            }
        }

        @Override
        public void drag(Point2d pos) {
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();
            double posDrag = pos.getY();
            // A vertical mirror flips which pointer direction moves the window toward the range
            // end.
            double deltaMovement = isVerticalMirror ? posDrag - posGrab : posGrab - posDrag;
            // The pointer difference is added unscaled to the fractions, and the offset is clamped
            // so the window keeps its width within 0..1. With 0.2..0.4 and a movement of 0.7, the
            // offset becomes 0.6, giving 0.8..1.0, which maps back to 80..100 in a 0..100 range.
            double offset = MathUtil.clamp(deltaMovement, -minGrab, 1 - maxGrab);
            double minDrag = minGrab + offset;
            double maxDrag = maxGrab + offset;
            // The axis chosen at grab time decides which zoomed bounds receive the values
            // converted back from fractions to frame units.
            if (isReverse) {
                zoomMgr.setZoomedXBounds(new Interval(minDrag * externalFrame.getDeltaX() + externalFrame.getXmin(),
                        maxDrag * externalFrame.getDeltaX() + externalFrame.getXmin()));
            } else {
                zoomMgr.setZoomedYBounds(new Interval(minDrag * externalFrame.getDeltaY() + externalFrame.getYmin(),
                        maxDrag * externalFrame.getDeltaY() + externalFrame.getYmin()));
            }
        }

    }
    // CLASS SliderVClickVandler ---------------------------------------------------------------------------------------

    private static class SliderVClickVandler implements IGrObjClickHandler {

        private final IViewZoomManager zoomMgr;
        private final INode<Integer> cursorSelectedIndexNode;

        public SliderVClickVandler(IViewZoomManager zoomMgr, INode<Integer> cursorSelectedIndexNode) {
            this.zoomMgr = zoomMgr;
            this.cursorSelectedIndexNode = cursorSelectedIndexNode;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            // selected holds the flag's value before the toggle.
            boolean selected;
            if(isReverse) {
                selected = zoomMgr.getSelectedSliderXNode().getValue();
                zoomMgr.getSelectedSliderXNode().setValue(!selected);

            } else {
                selected = zoomMgr.getSelectedSliderYNode().getValue();
                zoomMgr.getSelectedSliderYNode().setValue(!selected);
            }

            // When the slider becomes selected, the cursor selection is cleared by setting its
            // index to null.
            if (!selected) {
                cursorSelectedIndexNode.setValue(null);
            }
        }
    }

    // CLASS SliderVZoomOutClickHandler ----------------------------------------------------------------------------------

    private static class SliderVZoomOutClickHandler implements IGrObjClickHandler {

        private final IViewZoomManager zoomMgr;

        public SliderVZoomOutClickHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {
            // Restores the full range on the axis the slider follows for this transform.
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            if(isReverse) {
                zoomMgr.resetZoomX();
            } else {
                zoomMgr.resetZoomY();
            }
        }
    }

}
