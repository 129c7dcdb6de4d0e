/*
 * Draws a multi-segment ROI as a composite graphic object with one child per segment, the child
 * count following the support's size node. Each child reads its segment from the support's segment
 * list by index and forwards shape edits back to the multi-segment support. The nested click
 * handler toggles the ROI's selection.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.support.CaptureRoiSegmentSupport;
import fr.privenex.impact.roi.support.ICaptureRoiMultiSegmentSupport;
import fr.privenex.impact.roi.support.ICaptureRoiSegmentSupport;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class CaptureRoiMultiSegmentGrObj extends ACaptureMultiGrObj {

    private final ICaptureRoiMultiSegmentSupport multiSegmentSupport;

    public CaptureRoiMultiSegmentGrObj(ICaptureRoiMultiSegmentSupport multiSegmentSupport) {
        super(multiSegmentSupport.getSizeNode(), multiSegmentSupport.getVisibleNode(), true);
        this.multiSegmentSupport = multiSegmentSupport;
        addDependency(multiSegmentSupport.getRoiMultiSegmentInstanceNode());
        addDependency(multiSegmentSupport.getSelectedNode());
        addDependency(multiSegmentSupport.getLockedNode());
        addDependency(multiSegmentSupport.getRoiContext().getRoiRenderingContext().getBackgroundColorNode());
        // postInit comes last, after the support field that createSubGr reads has been assigned.
        postInit();
    }

    @Override
    protected IGekkoGrObj createSubGr(int index) {
        // The index is wrapped in a constant external node, so child i always reads element i of
        // the segment list; e.g. index 2 reads the third segment.
        IRONode<ICaptureRoiSegmentInstance> roiSegments = new ListElementRONode<>(ICaptureRoiSegmentInstance.class,
                multiSegmentSupport.getRoiSegmentsListNode(), NodeFactory.getInstance().createExternalNode(index));
        ICaptureRoiSegmentSupport roiSegmentSupport = new CaptureRoiSegmentSupport(multiSegmentSupport.getRoiContext(),
                roiSegments, new IShapeModifier() {
            @Override
            public void changeShape(Shape shape) {
                // Shape edits made on one segment are forwarded to the multi-segment support
                // rather than kept in the segment support.
                multiSegmentSupport.changeShape(shape);
            }
        });
        return new CaptureRoiSegmentGrObj(roiSegmentSupport);
    }

    /**
     * Callback through which a segment reports a new shape to its owner.
     */
    public interface IShapeModifier {
        void changeShape(Shape shape);
    }

    /**
     * Selection management on the ROI.
     */
    public static class SelectionRoiMultiSegmentClickHandler implements IGrObjClickHandler {

        private final ICaptureRoiContext captureRoiContext;

        public SelectionRoiMultiSegmentClickHandler(ICaptureRoiContext captureRoiContext) {
            this.captureRoiContext = captureRoiContext;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {
            // Each click flips the selected flag of the ROI context, whatever the position,
            // transform or modifiers; the aggregate manager then draws the ROI above unselected
            // ones.
            captureRoiContext.getSelectedNode().setValue(!captureRoiContext.getSelectedNode().getValue());
        }
    }

}
