/*
 * Builds the bottom slider strip of a 2D view. A SliderAxisHGrObj draws the slider, and an
 * invisible point object laid over the lower half of the bottom margin catches clicks. Each click
 * goes to SliderContainerClickHHandler, which reads the current and external frames from the
 * shared IViewZoomManager at click time and moves the current frame by 90% of its size toward the
 * clicked side. When the transform swaps axes the strip pages the Y bounds instead of X, and a
 * horizontal mirror flips the click position before it is compared.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenGlobalPointGrObj;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class CaptureSliderBottomContainerGrObj extends CaptureContainerGrObj {
    public CaptureSliderBottomContainerGrObj(IRONode<Color> xBackgroundColorNode, IRONode<Color> yBackgroundColorNode, IRONode<Color> xForegroundColorNode, IRONode<Color> yForegroundColorNode, IViewZoomManager zoomMgr, INode<Integer> cursorSelectedIndexNode) {
        SliderAxisHGrObj axisHGrObj = new SliderAxisHGrObj(xBackgroundColorNode, yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode, zoomMgr, cursorSelectedIndexNode);
        // The axis is added with a constant node holding 0, whereas the hit-testing object below
        // is added without one.
        addSubGrObj(axisHGrObj, NodeFactory.getInstance().createExternalNode(0));

        HiddenGlobalPointGrObj hiddenGlobalPointGrObj = new HiddenGlobalPointGrObj() {
            @Override
            public boolean isOver(CoordContext ctx, Point p) {
                // Hit testing is limited to getDessinZone, so clicks elsewhere in the view never
                // reach the click handler.
                return CaptureSliderBottomContainerGrObj.this.getDessinZone(ctx).contains(p);
            }
        };
        addSubGrObj(hiddenGlobalPointGrObj);
        hiddenGlobalPointGrObj.setClickHandler(new SliderContainerClickHHandler(zoomMgr));
    }

    /**
     * Spans the drawing width from the left margin and covers the lower half of the bottom margin;
     * with lmargin 50, drawHeight 400 and bmargin 40 it is (50, 420, drawWidth, 20).
     */
    private Rectangle2D getDessinZone(CoordContext ctx) {
        return new Rectangle2D.Double(ctx.getLmargin(),
                ctx.getDrawHeight() + ctx.getBmargin() / 2.,
                ctx.getDrawWidth(),
                ctx.getBmargin() / 2.);
    }

    private static class SliderContainerClickHHandler implements IGrObjClickHandler {

        private final IViewZoomManager zoomMgr;

        public SliderContainerClickHHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Clicks are accepted whatever modifier keys are held.
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {

            // Both flags come from the linear 2x2 part of the transform only; its translation
            // plays no part.
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            boolean isHorizontalMirror = TransformService.isHorizontalMirror(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());

            RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();
            // With axes swapped, the bottom strip stands for the Y extent, so this branch pages
            // the Y bounds.
            if (isReverse) {
                double currentFrameYMin = currentFrame.getYmin();
                double currentFrameYMax = currentFrame.getYmax();
                double externalFrameYMin = externalFrame.getYmin();

                // The edges of the current Y span, as fractions of the external Y span; clicks
                // between them land on the current span.
                double threshold0 = ((currentFrameYMin - externalFrameYMin) / externalFrame.getDeltaY());
                double threshold1 = ((currentFrameYMax - externalFrameYMin) / externalFrame.getDeltaY());

                double offset = 0.9 * currentFrame.getDeltaY();

                double indexX = isHorizontalMirror ? (1. - pos.getX()) : pos.getX();
                // A click before the current span pages back, one after it pages forward, and one
                // inside it changes nothing.
                if (indexX < threshold0) {
                    zoomMgr.setZoomedYBounds(new Interval(currentFrameYMin - offset, currentFrameYMax - offset));

                } else if (indexX > threshold1) {
                    zoomMgr.setZoomedYBounds(new Interval(currentFrameYMin + offset, currentFrameYMax + offset));
                }

            } else {
                double currentFrameXMin = currentFrame.getXmin();
                double currentFrameXMax = currentFrame.getXmax();
                double externalFrameXMin = externalFrame.getXmin();

                // External X 0..100 with current X 40..60 gives thresholds 0.4 and 0.6.
                double threshold0 = ((currentFrameXMin - externalFrameXMin) / externalFrame.getDeltaX());
                double threshold1 = ((currentFrameXMax - externalFrameXMin) / externalFrame.getDeltaX());

                // Moving by 0.9 of the frame width keeps 10% of the previous view in sight; for
                // 40..60 the offset is 18.
                double offset = 0.9 * currentFrame.getDeltaX();

                double indexX = isHorizontalMirror ? (1. - pos.getX()) : pos.getX();
                // pos is compared with fractions of the external frame, so it is read as a 0..1
                // position along the strip: in the example a click at 0.2 sets X to 22..42, and
                // one at 0.8 sets it to 58..78.
                if (indexX < threshold0) {
                    zoomMgr.setZoomedXBounds(new Interval(currentFrameXMin - offset, currentFrameXMax - offset));

                } else if (indexX > threshold1) {
                    zoomMgr.setZoomedXBounds(new Interval(currentFrameXMin + offset, currentFrameXMax + offset));
                }
            }
        }

    }
}
