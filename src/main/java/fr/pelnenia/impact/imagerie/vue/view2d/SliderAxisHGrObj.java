/*
 * Draws the horizontal zoom scrollbar in the bottom margin of a 2D view and lets the user drag,
 * select or reset it. draw and getDistanceTo both use getSliderRectangularArea, which places the
 * slider by comparing the zoom manager's current frame with its external frame. The nested
 * handlers write back into that same zoom manager: grab/drag shifts the zoomed bounds, a click
 * toggles the slider's selected flag, and a double click resets the zoom. When the view is
 * reverse, the Y extents, Y colour nodes and Y slider nodes are used in place of the X ones
 * throughout.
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

public class SliderAxisHGrObj extends ACaptureGrObj {

    /**
     * The X colour pair is used when the view is not reverse and the Y pair when it is;
     * paintBottomSliderBackground makes that choice on each paint.
     */
    private final IRONode<Color> xBackgroundColorNode;
    private final IRONode<Color> yBackgroundColorNode;
    private final IRONode<Color> xForegroundColorNode;
    private final IRONode<Color> yForegroundColorNode;
    private final IViewZoomManager zoomMgr;
    /**
     * Read once at construction; it fills the whole track behind the slider.
     */
    private final Color zoomZoneBgColor = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ZOOM_ZONE_BACKGROUND);

    public SliderAxisHGrObj(IRONode<Color> xBackgroundColorNode,
                            IRONode<Color> yBackgroundColorNode,
                            IRONode<Color> xForegroundColorNode,
                            IRONode<Color> yForegroundColorNode,
                            IViewZoomManager zoomMgr,
                            INode<Integer> cursorSelectedIndexNode) {
        this.xBackgroundColorNode = xBackgroundColorNode;
        this.yBackgroundColorNode = yBackgroundColorNode;
        this.xForegroundColorNode = xForegroundColorNode;
        this.yForegroundColorNode = yForegroundColorNode;
        this.zoomMgr = zoomMgr;


        // The four colour nodes, the current frame and both selection flags are registered as
        // dependencies of this graphic object.
        this.addDependency(this.xBackgroundColorNode);
        this.addDependency(this.yBackgroundColorNode);
        this.addDependency(this.xForegroundColorNode);
        this.addDependency(this.yForegroundColorNode);
        this.addDependency(this.zoomMgr.getCurrentFrameNode());
        this.addDependency(this.zoomMgr.getSelectedSliderXNode());
        this.addDependency(this.zoomMgr.getSelectedSliderYNode());

        // All three handlers share zoomMgr, so their changes reach draw through the nodes
        // registered above.
        this.setGrabHandler(new SliderHGrabHandler(zoomMgr));
        this.setClickHandler(new SliderHClickHandler(zoomMgr, cursorSelectedIndexNode));
        this.setDoubleClickHandler(new SliderHZoomOutClickHandler(zoomMgr));
    }

    @Override
    public void draw(Graphics2D gr, CoordContext ctx) {
        // The current frame is the zoomed window; the external frame is the full extent the slider
        // track stands for.
        RectangularArea currentFrame = this.zoomMgr.getCurrentFrameNode().getValue();
        RectangularArea externalFrame = this.zoomMgr.getExternalFrameNode().getValue();

        final AffineTransform tr = gr.getTransform();

        // scrollbar slider positionning
        int gridWidth = (int) getGridWidth(ctx, true);
        // Both values are computed for the horizontal case and truncated to whole pixels before
        // painting.
        int gridHeight = (int) getGridHeight(ctx, true);
        RectangularArea sliderRectangularArea = getSliderRectangularArea(ctx, currentFrame, externalFrame, true);

        // A null area means the geometry produced NaN, so nothing is painted.
        if (sliderRectangularArea == null) {
            return;
        }

        boolean isReverse = CaptureScaleGrObj.isReverse(ctx);

        paintBottomSliderBackground(gr, gridWidth, gridHeight, (int) ctx.getLmargin(), (int) ctx.getBmargin(),
                ctx.getDevDrawHeight(), sliderRectangularArea, isReverse);

        // Painting happens on a copy of gr, so this restore only guards the caller's transform.
        gr.setTransform(tr);
    }

    /**
     * Horizontal: usable width is the pixel width minus the right margin; vertical: half the left
     * margin. This file only calls it with true.
     */
    private double getGridWidth(CoordContext ctx, boolean isHorizontal) {
        if (isHorizontal) {
            return ctx.getPixwidth() - ctx.getRmargin();
        } else {
            return ctx.getLmargin() / 2.0;
        }
    }

    /**
     * Horizontal: the bar is half the bottom margin tall; vertical: the pixel height minus the top
     * margin.
     */
    private double getGridHeight(CoordContext ctx, boolean isHorizontal) {
        if (isHorizontal) {
            return ctx.getBmargin() / 2.0;
        } else {
            return ctx.getPixheight() - ctx.getTmargin();
        }
    }

    /**
     * Maps the zoomed window onto the track. Example, direct: external 0..100, current 20..40,
     * gridWidth 500, lMargin 50 gives width ratio 0.2, ratio 20/80 = 0.25, recWidth 0.2*450 = 90,
     * recX 50 + 360*0.25 = 140, so the slider spans 140..230. When not direct, ratio is
     * (100-40)/80 = 0.75 and recX is 320.
     */
    private RectangularArea getSliderRectangularArea(CoordContext ctx, RectangularArea currentFrame, RectangularArea externalFrame, boolean isHorizontal) {
        double gridWidth = getGridWidth(ctx, isHorizontal);
        double gridHeight = getGridHeight(ctx, isHorizontal);

        boolean isReverse = CaptureScaleGrObj.isReverse(ctx);
        boolean isH = CaptureScaleGrObj.isHorizontal(ctx, true);
        boolean isDirect = CaptureScaleGrObj.isDirect(ctx, isH);

        double zoomedXMin = isReverse ? currentFrame.getYmin() : currentFrame.getXmin();
        double zoomedXMax = isReverse ? currentFrame.getYmax() : currentFrame.getXmax();

        double rangeLength =  isReverse ? externalFrame.getYRange().getDelta() : externalFrame.getXRange().getDelta();
        double rangeStart = isReverse ? externalFrame.getYmin() : externalFrame.getXmin();
        double rangeEnd = isReverse ? externalFrame.getYmax() : externalFrame.getXmax();
        double lMargin = ctx.getLmargin();

        double horSliderWidthRatio = (zoomedXMax-zoomedXMin) / rangeLength;

        double ratio;
        if (isDirect) {
            // A width ratio of exactly 1 means the window covers the whole extent; forcing ratio 0
            // avoids the 0/0 of the formula.
            ratio = horSliderWidthRatio == 1 ? 0 : (zoomedXMin-rangeStart) / (rangeLength-(zoomedXMax-zoomedXMin));
        } else {
            ratio = horSliderWidthRatio == 1 ? 0 : (rangeEnd-zoomedXMax) / (rangeLength-(zoomedXMax-zoomedXMin));
        }

        // Rect area values
        // horizontal scrollbar slider
        double recY = 2.0;
        double recWidth = horSliderWidthRatio * (gridWidth - lMargin);
        // recX uses the enlarged width, so even a 20 px minimum slider ends exactly at gridWidth
        // when ratio is 1.
        double recWidthWithMin = Math.max(20.0, recWidth);  // width in pixels of hor. slider: more than 20 pixels for handling it
        double recX = lMargin + (gridWidth - lMargin - recWidthWithMin) * ratio;
        double recHeight = gridHeight - 4;

        // Polygon location in main frame
        double xxMin = recX;
        double xxMax = recX + recWidthWithMin;

        double yyMin = recY;
        double yyMax = recY + recHeight;

        // NaN appears, for example, when the external range has zero length and the window does
        // too: 0/0 makes recWidth NaN, and Math.max keeps NaN.
        if (Double.isNaN(xxMin) || Double.isNaN(xxMax) || Double.isNaN(yyMin) || Double.isNaN(yyMax)) {
            return null;
        }

        return new RectangularArea(xxMin, yyMin, xxMax, yyMax);
    }

    /**
     * Works on a copy made by create and disposed at the end, so the translation, colours and
     * antialiasing never reach the caller's Graphics2D.
     */
    private void paintBottomSliderBackground(Graphics2D gr,
                                             int gridWidth, int gridHeight,
                                             int leftMargin, int bottomMargin, int drawHeight,
                                             RectangularArea sliderRectangularArea,
                                             boolean isReverse){
        Graphics2D gr2d = (Graphics2D) gr.create();
        // Moves y = 0 to the middle of the bottom margin, which is where the slider's recY of 2 is
        // measured from.
        gr2d.translate(-leftMargin, drawHeight + bottomMargin / 2);

        Color bgColor = (isReverse ? yBackgroundColorNode.getValue() : xBackgroundColorNode.getValue());
        Color fgColor = (isReverse ? yForegroundColorNode.getValue() : xForegroundColorNode.getValue());

        // Draw polygone in frame
        gr2d.setColor(zoomZoneBgColor);
        // The track spans x from bottomMargin to gridWidth and the full gridHeight.
        Polygon shape = new Polygon();
        shape.addPoint(bottomMargin, 0);
        shape.addPoint(gridWidth, 0);
        shape.addPoint(gridWidth, gridHeight);
        shape.addPoint(bottomMargin, gridHeight);
        gr2d.fill(shape);

        // Scrollbar
        double recX = sliderRectangularArea.getXmin();
        double recY = sliderRectangularArea.getYmin();
        double recWidth = sliderRectangularArea.getWidth();
        double recHeight = sliderRectangularArea.getHeight();
        RoundRectangle2D rectangle2d = new RoundRectangle2D.Double(recX, recY, recWidth, recHeight, 5.0, 5.0);

        // The flag comes from the node that SliderHClickHandler toggles; when set, the slider is
        // filled with a brightened background and outlined in white.
        boolean highlight = (isReverse ? this.zoomMgr.getSelectedSliderYNode().getValue() : this.zoomMgr.getSelectedSliderXNode().getValue());
        gr2d.setColor(highlight ? UiColorFactory.brightenize(bgColor, 0.95) : bgColor);
        gr2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        gr2d.fill(rectangle2d);

        if (highlight) {
            gr2d.setColor(Color.WHITE);
            gr2d.draw(rectangle2d);
        }

        // drawing line at center
        int lineX1 = (int) (recX + recWidth / 2.0);
        int lineY1 = 5;
        int lineX2 = lineX1;
        int lineY2 = (int) recHeight - 1;

        gr2d.setColor(fgColor);
        gr2d.drawLine(lineX1,       lineY1, lineX2,       lineY2);
        gr2d.drawLine(lineX1 - 2,   lineY1, lineX2 - 2,   lineY2);
        gr2d.drawLine(lineX1 + 2,   lineY1, lineX2 + 2,   lineY2);

        gr2d.dispose();
    }

    /**
     * Only takes the pointer when the base hit test passes and the view is zoomed on the active
     * axis; at full extent the deltas are equal and the slider ignores the pointer. Reverse is
     * derived here from the local transform's matrix.
     */
    @Override
    public boolean isOver(CoordContext ctx, Point p) {
        if (super.isOver(ctx, p)) {
            RectangularArea currentFrame = this.zoomMgr.getCurrentFrameNode().getValue();
            RectangularArea externalFrame = this.zoomMgr.getExternalFrameNode().getValue();

            AffineTransform transform = ctx.getLocalTransform();

            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());

            if (isReverse) {
                return externalFrame.getDeltaY() != currentFrame.getDeltaY();
            } else {
                return externalFrame.getDeltaX() != currentFrame.getDeltaX();
            }
        }

        return false;
    }

    /**
     * Infinity when there is no geometry, 0 when the point is inside the slider, otherwise the
     * Euclidean distance to its edge, taken as the root of the squared boundary distance.
     */
    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {

        RectangularArea currentFrame = this.zoomMgr.getCurrentFrameNode().getValue();
        RectangularArea externalFrame = this.zoomMgr.getExternalFrameNode().getValue();

        RectangularArea rectangularArea = getSliderRectangularArea(ctx, currentFrame, externalFrame, true);
        if (rectangularArea == null) {
            return Double.POSITIVE_INFINITY;
        }

        // Applies only a vertical shift of drawHeight plus half the bottom margin, placing the
        // rectangle in the band where it is painted.
        rectangularArea = rectangularArea.getTransformed(new AffineTransform(1, 0, 0, 1, 0, ctx.getDrawHeight() + ctx.getBmargin() / 2.0));

        Point2d trPosition = new Point2d(p.getX(), p.getY());
        if (rectangularArea.isInside(trPosition)) {
            return 0;
        }

        return Math.sqrt(rectangularArea.getDistanceToBoundaryPow2(trPosition));
    }

    /**
     * grab stores the pointer x and the zoom window as fractions of the external extent, and each
     * drag shifts those stored fractions rather than the latest bounds, so grab must come before
     * drag.
     */
    private static class SliderHGrabHandler implements IGrObjGrabHandler {
        private final IViewZoomManager zoomMgr;
        private boolean isReverse;
        private boolean isHorizontalMirror;
        private double posGrab;
        private double minGrab;
        private double maxGrab;

        public SliderHGrabHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        /**
         * Clears what grab recorded; until the next grab, the stored fractions are NaN.
         */
        @Override
        public void release() {
            this.isReverse = false;
            this.isHorizontalMirror = false;
            this.posGrab = Double.NaN;
            this.minGrab = Double.NaN;
            this.maxGrab = Double.NaN;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            // The transform seen at grab fixes both the axis and the drag direction for the whole
            // gesture.
            this.isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            this.isHorizontalMirror = TransformService.isHorizontalMirror(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());

            RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

            this.posGrab = pos.getX();

            if (isReverse) {
                // Example: external 0..100 and current 20..40 give minGrab 0.2 and maxGrab 0.4.
                this.minGrab = (currentFrame.getYmin() - externalFrame.getYmin()) / externalFrame.getDeltaY();
                this.maxGrab = (currentFrame.getYmax() - externalFrame.getYmin()) / externalFrame.getDeltaY();
            } else {
                this.minGrab = (currentFrame.getXmin() - externalFrame.getXmin()) / externalFrame.getDeltaX();
                this.maxGrab = (currentFrame.getXmax() - externalFrame.getXmin()) / externalFrame.getDeltaX();
            }
        }

        @Override
        public void drag(Point2d pos) {
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

            double posDrag = pos.getX();
            // In a horizontally mirrored view the pointer moves opposite to the axis, so the
            // difference is inverted.
            double deltaMovement = isHorizontalMirror ? (posGrab - posDrag) : (posDrag - posGrab);
            // The x difference is used unchanged as a fraction offset. Clamping it to [-minGrab,
            // 1-maxGrab] keeps the window inside the extent: with 0.2/0.4 the range is [-0.2,
            // 0.6], so a delta of 0.7 becomes 0.6 and gives bounds 80..100.
            double offset = MathUtil.clamp(deltaMovement, -this.minGrab, 1.0 - this.maxGrab);

            // Adding the same offset to both ends keeps the window's width unchanged, so dragging
            // pans without zooming.
            double minDrag = this.minGrab + offset;
            double maxDrag = this.maxGrab + offset;

            if (isReverse) {
                this.zoomMgr.setZoomedYBounds(new Interval(
                        minDrag * externalFrame.getDeltaY() + externalFrame.getYmin(),
                        maxDrag * externalFrame.getDeltaY() + externalFrame.getYmin()));
            } else {
                this.zoomMgr.setZoomedXBounds(new Interval(
                        minDrag * externalFrame.getDeltaX() + externalFrame.getXmin(),
                        maxDrag * externalFrame.getDeltaX() + externalFrame.getXmin()));
            }
        }
    }

    /**
     * A single click toggles the selected flag of the slider for the active axis.
     */
    private static class SliderHClickHandler implements IGrObjClickHandler {
        private final IViewZoomManager zoomMgr;
        private final INode<Integer> cursorSelectedIndexNode;

        public SliderHClickHandler(IViewZoomManager zoomMgr, INode<Integer> cursorSelectedIndexNode) {
            this.zoomMgr = zoomMgr;
            this.cursorSelectedIndexNode = cursorSelectedIndexNode;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        /**
         * Handle click on slider
         * @param pos position du click
         * @param transform affine transform
         */
        @Override
        public void click(Point2d pos, AffineTransform transform) {
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            boolean selected;

            if (isReverse) {
                selected = zoomMgr.getSelectedSliderYNode().getValue();
                zoomMgr.getSelectedSliderYNode().setValue(!selected);
            } else {
                selected = zoomMgr.getSelectedSliderXNode().getValue();
                zoomMgr.getSelectedSliderXNode().setValue(!selected);
            }

            // selected holds the value before the toggle, so the cursor selection is cleared to
            // null only when the slider goes from unselected to selected.
            if (!selected) {
                cursorSelectedIndexNode.setValue(null);
            }
        }
    }

    /**
     * Bound as the double-click handler; it resets the zoom on whichever axis the slider currently
     * drives.
     */
    private static class SliderHZoomOutClickHandler implements IGrObjClickHandler {
        private final IViewZoomManager zoomMgr;

        public SliderHZoomOutClickHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        /**
         * Handle double click event
         * @param pos LogicPosition
         * @param transform AffineTransform
         */
        @Override
        public void click(Point2d pos, AffineTransform transform) {
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            if (isReverse) {
                zoomMgr.resetZoomY();
            } else {
                zoomMgr.resetZoomX();
            }
        }
    }
}
