/*
 * Builds the left slider strip of a 2D view. A SliderAxisVGrObj draws the slider, and an invisible
 * point object over the left half of the left margin catches clicks. SliderContainerClickVHandler
 * reads the current and external frames from the shared IViewZoomManager and moves the current
 * frame by 90% of its size toward the clicked end. Normally this pages the Y bounds; when the
 * transform swaps axes it pages X instead. The click's vertical position is flipped unless the
 * transform mirrors vertically.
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

public class CaptureSliderLeftContainerGrObj extends CaptureContainerGrObj {
    public CaptureSliderLeftContainerGrObj(IRONode<Color> xBackgroundColorNode, IRONode<Color> yBackgroundColorNode, IRONode<Color> xForegroundColorNode, IRONode<Color> yForegroundColorNode, IViewZoomManager zoomMgr, INode<Integer> cursorSelectedIndexNode) {
        SliderAxisVGrObj axisVGrObj = new SliderAxisVGrObj(xBackgroundColorNode, yBackgroundColorNode, xForegroundColorNode, yForegroundColorNode, zoomMgr, cursorSelectedIndexNode);
        addSubGrObj(axisVGrObj, NodeFactory.getInstance().createExternalNode(0));

        HiddenGlobalPointGrObj hiddenGlobalPointGrObj = new HiddenGlobalPointGrObj() {
            @Override
            public boolean isOver(CoordContext ctx, Point p) {
                // Only clicks inside getDessinZone count as over this object and so reach the
                // click handler.
                return CaptureSliderLeftContainerGrObj.this.getDessinZone(ctx).contains(p);
            }
        };
        addSubGrObj(hiddenGlobalPointGrObj);
        hiddenGlobalPointGrObj.setClickHandler(new SliderContainerClickVHandler(zoomMgr));
    }

    /**
     * Covers the left half of the left margin from the component's top edge down to drawHeight;
     * with lmargin 60 and drawHeight 400 it is (0, 0, 30, 400).
     */
    private Rectangle2D getDessinZone(CoordContext ctx) {
        double lMargin = ctx.getLmargin() / 2.;
        double drawHeight = ctx.getDrawHeight();
        return new Rectangle2D.Double(0, 0, lMargin, drawHeight);
    }

    private static class SliderContainerClickVHandler implements IGrObjClickHandler {

        private final IViewZoomManager zoomMgr;

        public SliderContainerClickVHandler(IViewZoomManager zoomMgr) {
            this.zoomMgr = zoomMgr;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Clicks are accepted regardless of modifier keys.
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {

            // Both tests read only the scale and shear terms of the transform.
            boolean isReverse = TransformService.isReverse(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());
            boolean isVerticalMirror = TransformService.isVerticalMirror(transform.getScaleX(), transform.getShearX(), transform.getShearY(), transform.getScaleY());

            RectangularArea currentFrame = zoomMgr.getCurrentFrameNode().getValue();
            RectangularArea externalFrame = zoomMgr.getExternalFrameNode().getValue();

            // With axes swapped, the left strip stands for the X extent, so X bounds are paged
            // here.
            if (isReverse) {
                double currentFrameXMin = currentFrame.getXmin();
                double currentFrameXMax = currentFrame.getXmax();
                double externalFrameXMin = externalFrame.getXmin();

                double threshold0 = ((currentFrameXMin - externalFrameXMin) / externalFrame.getDeltaX());
                double threshold1 = ((currentFrameXMax - externalFrameXMin) / externalFrame.getDeltaX());

                // The step is 0.9 of the current width, leaving a tenth of the old view visible
                // after the move.
                double offset = 0.9 * currentFrame.getDeltaX();

                // Without a vertical mirror pos Y is inverted, so a click at pos Y 0.8 becomes
                // index 0.2 before it meets the thresholds.
                double indexY = isVerticalMirror ? pos.getY() : (1. - pos.getY());
                if (indexY < threshold0) {
                    zoomMgr.setZoomedXBounds(new Interval(currentFrameXMin - offset, currentFrameXMax - offset));

                } else if (indexY > threshold1) {
                    zoomMgr.setZoomedXBounds(new Interval(currentFrameXMin + offset, currentFrameXMax + offset));
                }

            } else {
                double currentFrameYMin = currentFrame.getYmin();
                double currentFrameYMax = currentFrame.getYmax();
                double externalFrameYMin = externalFrame.getYmin();

                // External Y 0..200 with current Y 50..100 gives thresholds 0.25 and 0.5; the
                // offset below is then 45.
                double threshold0 = ((currentFrameYMin - externalFrameYMin) / externalFrame.getDeltaY());
                double threshold1 = ((currentFrameYMax - externalFrameYMin) / externalFrame.getDeltaY());

                double offset = 0.9 * currentFrame.getDeltaY();

                double indexY = isVerticalMirror ? pos.getY() : (1. - pos.getY());
                // Unmirrored, pos Y 0.9 gives index 0.1, below 0.25, so Y becomes 5..55; pos Y 0.3
                // gives 0.7, above 0.5, so Y becomes 95..145; indexes from 0.25 to 0.5 change
                // nothing.
                if (indexY < threshold0) {
                    zoomMgr.setZoomedYBounds(new Interval(currentFrameYMin - offset, currentFrameYMax - offset));

                } else if (indexY > threshold1) {
                    zoomMgr.setZoomedYBounds(new Interval(currentFrameYMin + offset, currentFrameYMax + offset));
                }

            }
        }
    }

}
