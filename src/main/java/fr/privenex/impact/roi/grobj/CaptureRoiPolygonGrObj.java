/*
 * Draws a polygon ROI as a composite graphic object with one child per polygon of the support's
 * polygon list. All children share one stroke node that turns dashed when the ROI is selected, and
 * one drawing mode fixed to outline. Both color arguments of each child come from the background
 * color of the rendering context. Shape edits from any child are forwarded to the support, and the
 * nested click handler toggles selection.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.PolygonGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.support.ICaptureRoiPolygonSupport;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class CaptureRoiPolygonGrObj extends ACaptureMultiGrObj {

    private final ICaptureRoiPolygonSupport support;

    /**
     * Shared by every child, so a selection change restyles all polygons of the ROI at once.
     */
    private final IRONode<Stroke> strokeNode;
    private final IRONode<ACaptureGrObj.DrawingMode> drawingModeNode;

    public CaptureRoiPolygonGrObj(ICaptureRoiPolygonSupport support) {
        super(support.getSizeNode(), support.getVisibleNode(), true);
        this.support = support;
        addDependency(support.getRoiInstanceNode());
        addDependency(support.getSelectedNode());
        addDependency(support.getLockedNode());
        addDependency(support.getRoiContext().getRoiRenderingContext().getBackgroundColorNode());
        // Recomputed from the selected node, its only source.
        strokeNode = new AComputeNode<Stroke>(Stroke.class, support.getSelectedNode()) {
            @Override
            protected Stroke computePropertyValue() {
                if (support.getSelectedNode().getValue()) {
                    // Selected: a 2-pixel line with dash array {5}, giving 5 on and 5 off, butt
                    // caps, miter joins with limit 10 and dash phase 0.
                    float[] dash1 = {5.0f};
                    return new BasicStroke(2.0f,
                            BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_MITER,
                            10.0f, dash1, 0.0f);
                } else {
                    // Unselected: a plain 2-pixel stroke from StrokeFactory.
                    return StrokeFactory.createStroke(2.0f);
                }
            }
        };
        // Constant node, so polygons are always drawn in outline mode.
        drawingModeNode = NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE);
        // postInit comes last, once support, strokeNode and drawingModeNode, which createSubGr
        // uses, are set.
        postInit();
    }

    @Override
    protected ACaptureGrObj createSubGr(int index) {
        // Child i reads element i of the polygon list through a constant index node.
        IRONode<Polygon> polygonNode = new ListElementRONode<>(Polygon.class,
                support.getPolygonNode(), NodeFactory.getInstance().createExternalNode(index));
        // The background color node is passed for both color arguments, and the support's visible
        // node is shared with the parent.
        return new PolygonGrObj(polygonNode,
                support.getRoiContext().getRoiRenderingContext().getBackgroundColorNode(),
                support.getRoiContext().getRoiRenderingContext().getBackgroundColorNode(),
                strokeNode, drawingModeNode, support.getVisibleNode(), new ICaptureRoiSupport.IShapeCallback() {
            @Override
            public void changeShape(Shape shape) {
                // Edits of any single polygon reach the support's changeShape.
                support.changeShape(shape);
            }
        });
    }


    /**
     * Selection management on the ROI.
     */
    public static class SelectionRoiPolygonClickHandler implements IGrObjClickHandler {

        private final ICaptureRoiContext captureRoiContext;

        public SelectionRoiPolygonClickHandler(ICaptureRoiContext captureRoiContext) {
            this.captureRoiContext = captureRoiContext;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {
            // Toggles selection of the ROI context on any click; isClickEnabled accepts all
            // modifiers.
            captureRoiContext.getSelectedNode().setValue(!captureRoiContext.getSelectedNode().getValue());
        }
    }
}
