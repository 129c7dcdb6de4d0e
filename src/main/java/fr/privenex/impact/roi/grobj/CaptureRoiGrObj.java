/*
 * Builds the interactive graphic for one region of interest from an ICaptureRoiContext, choosing
 * one of four builders by the runtime type of the value in the context's ROI instance node:
 * rectangle, segment, multi-segment or polygon. Each builder creates a container, a shape-specific
 * support object wrapping the same context, and a main shape sub-object whose click handler
 * selects the ROI. The builders then add sizing-point and annotation sub-objects with their click
 * and grab handlers. All but the multi-segment builder pass those extra sub-objects a priority
 * node one below the context's priority. Releasing the container also releases its context.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.grobj.CaptureAnnotationGrObj.RoiAnnotationGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureAnnotationGrObj.SelectionAnnotationClickHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiMultiSegmentGrObj.SelectionRoiMultiSegmentClickHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiPolygonGrObj.SelectionRoiPolygonClickHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiRectangleGrObj.RoiRectangleGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiRectangleGrObj.SelectionRoiRectangleClickHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSegmentGrObj.SelectionRoiSegmentClickHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiRectangleSizingHorizontalGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiRectangleSizingPointGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiRectangleSizingVerticalGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiSegmentSizingHorizontalGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiSegmentSizingPointGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiSegmentSizingVerticalGrabHandler;
import fr.privenex.impact.roi.grobj.CaptureRoiSizingPointGrObj.RoiSizingPointPolygonGrabHandler;
import fr.privenex.impact.roi.instance.ICaptureRoiMultiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.support.CaptureRoiMultiSegmentSupport;
import fr.privenex.impact.roi.support.CaptureRoiPolygonSupport;
import fr.privenex.impact.roi.support.CaptureRoiRectangleSupport;
import fr.privenex.impact.roi.support.CaptureRoiSegmentSupport;
import fr.privenex.impact.roi.support.ICaptureRoiMultiSegmentSupport;
import fr.privenex.impact.roi.support.ICaptureRoiPolygonSupport;
import fr.privenex.impact.roi.support.ICaptureRoiRectangleSupport;
import fr.privenex.impact.roi.support.ICaptureRoiSegmentSupport;

public class CaptureRoiGrObj extends CaptureContainerGrObj implements ICaptureRoiGrObj {

	/**
	 * Returns a container for the context, chosen by checking the ROI instance value against the
	 * four instance interfaces in a fixed order. The rectangle check comes first, so a value that
	 * implements several of these interfaces goes to the rectangle builder. A null value fails
	 * every instanceof check, as does any other type, and both end in
	 * UnsupportedOperationException. The value is read again from the node for each check.
	 */
	public static ICaptureRoiGrObj build (final ICaptureRoiContext captureRoiContext) {
		if (captureRoiContext.getRoiInstanceNode().getValue() instanceof ICaptureRoiRectangleInstance) {
			return buildCaptureRoiRectangleGrObj(captureRoiContext);
		} else if (captureRoiContext.getRoiInstanceNode().getValue() instanceof ICaptureRoiSegmentInstance) {
			return buildCaptureRoiSegmentGrObj(captureRoiContext);
		} else if (captureRoiContext.getRoiInstanceNode().getValue() instanceof ICaptureRoiMultiSegmentInstance) {
			return buildCaptureRoiMultiSegmentGrObj(captureRoiContext);
		} else if (captureRoiContext.getRoiInstanceNode().getValue() instanceof ICaptureRoiPolygonInstance) {
			return buildCaptureRoiPolygonGrObj(captureRoiContext);
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Polygon layout is the main polygon shape, one sizing point on the first point node and one
	 * on the last, and an annotation. Each sizing point's grab handler is given the opposite end's
	 * node, so dragging one end works against the other end.
	 */
	private static CaptureRoiGrObj buildCaptureRoiPolygonGrObj(final ICaptureRoiContext captureRoiContext) {
		final CaptureRoiGrObj captureRoiGrObj = new CaptureRoiGrObj(captureRoiContext);
		final ICaptureRoiPolygonSupport polygonSupport = new CaptureRoiPolygonSupport(captureRoiContext);
		
		final CaptureRoiPolygonGrObj roiGrObj = new CaptureRoiPolygonGrObj(polygonSupport);
		roiGrObj.setClickHandler(new SelectionRoiPolygonClickHandler(captureRoiContext));
		captureRoiGrObj.addSubGrObj(roiGrObj);
		
		// Computed node built with the context's priority node as its source, whose value is that
		// priority minus one; for example, a context priority of 10 gives 9. The sizing points and
		// the annotation use this node, while the main shape is added without one.
		final ANode<Integer> priorityNode = new AComputeNode<Integer>(Integer.class, captureRoiContext.getPriorityNode()) {

			@Override
			protected Integer computePropertyValue() {
				return captureRoiContext.getPriorityNode().getValue() - 1;
			}
			
		};
		
		// Handle drawn on the first point node, whose grab handler receives the last point node as
		// the other end.
		final CaptureRoiSizingPointGrObj sizingInfLeftGrObj = new CaptureRoiSizingPointGrObj(polygonSupport, polygonSupport.getFirstPointNode());	
		sizingInfLeftGrObj.setGrabHandler(new RoiSizingPointPolygonGrabHandler(polygonSupport, polygonSupport.getLastPointNode()));
		captureRoiGrObj.addSubGrObj(sizingInfLeftGrObj, priorityNode);
		
		// Mirror of the previous handle: it sits on the last point node and its handler gets the
		// first point node.
		final CaptureRoiSizingPointGrObj sizingInfRightGrObj = new CaptureRoiSizingPointGrObj(polygonSupport, polygonSupport.getLastPointNode());
		sizingInfRightGrObj.setGrabHandler(new RoiSizingPointPolygonGrabHandler(polygonSupport, polygonSupport.getFirstPointNode()));
		captureRoiGrObj.addSubGrObj(sizingInfRightGrObj, priorityNode);
		
		// The annotation both selects the ROI on click and can be dragged through a grab handler
		// built on the same support object as the shape.
		final CaptureAnnotationGrObj annotationGrObj = new CaptureAnnotationGrObj(polygonSupport);
		annotationGrObj.setClickHandler(new SelectionAnnotationClickHandler(captureRoiContext));
		annotationGrObj.setGrabHandler(new RoiAnnotationGrabHandler(polygonSupport));
		captureRoiGrObj.addSubGrObj(annotationGrObj, priorityNode);
		
		return captureRoiGrObj;
	}

	/**
	 * Multi-segment layout has only the shape and the annotation, with no sizing points and no
	 * priority node. Unlike the other builders, the annotation here is added through the
	 * one-argument addSubGrObj.
	 */
	private static CaptureRoiGrObj buildCaptureRoiMultiSegmentGrObj(final ICaptureRoiContext captureRoiContext) {
		final CaptureRoiGrObj captureRoiGrObj = new CaptureRoiGrObj(captureRoiContext);
		final ICaptureRoiMultiSegmentSupport multiSegmentSupport = new CaptureRoiMultiSegmentSupport(captureRoiContext);
		
		final CaptureRoiMultiSegmentGrObj roiGrObj = new CaptureRoiMultiSegmentGrObj(multiSegmentSupport);
		roiGrObj.setClickHandler(new SelectionRoiMultiSegmentClickHandler(captureRoiContext));
		captureRoiGrObj.addSubGrObj(roiGrObj);
		
		final CaptureAnnotationGrObj annotationGrObj = new CaptureAnnotationGrObj(multiSegmentSupport);
		annotationGrObj.setClickHandler(new SelectionAnnotationClickHandler(captureRoiContext));
		annotationGrObj.setGrabHandler(new RoiAnnotationGrabHandler(multiSegmentSupport));
		captureRoiGrObj.addSubGrObj(annotationGrObj);
		
		return captureRoiGrObj;
	}

	/**
	 * Segment layout is the main segment shape, up to two end handles whose kind depends on which
	 * axes are editable, and an annotation.
	 */
	private static CaptureRoiGrObj buildCaptureRoiSegmentGrObj(final ICaptureRoiContext captureRoiContext) {
		final CaptureRoiGrObj captureRoiGrObj = new CaptureRoiGrObj(captureRoiContext);
		final ICaptureRoiSegmentSupport segmentSupport = new CaptureRoiSegmentSupport(captureRoiContext);
		
		final CaptureRoiSegmentGrObj roiGrObj = new CaptureRoiSegmentGrObj(segmentSupport);
		roiGrObj.setClickHandler(new SelectionRoiSegmentClickHandler(captureRoiContext));
		captureRoiGrObj.addSubGrObj(roiGrObj);
		
		final ANode<Integer> priorityNode = new AComputeNode<Integer>(Integer.class, captureRoiContext.getPriorityNode()) {

			@Override
			protected Integer computePropertyValue() {
				return captureRoiContext.getPriorityNode().getValue() - 1;
			}
			
		};
		
		// The editable flags are read once here, so the handler kind is fixed when the object is
		// built. With both axes editable, each end gets a free point handler paired with the other
		// end. With only X editable it gets a horizontal handler, and with only Y a vertical one.
		// With neither, no sizing points are added at all.
		if(segmentSupport.isEditableOnXNode().getValue() && segmentSupport.isEditableOnYNode().getValue()) {
			final CaptureRoiSizingPointGrObj sizingInfLeftGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getFirstPointNode());		
			sizingInfLeftGrObj.setGrabHandler(new RoiSegmentSizingPointGrabHandler(segmentSupport, segmentSupport.getLastPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfLeftGrObj, priorityNode);
			
			final CaptureRoiSizingPointGrObj sizingInfRightGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getLastPointNode());
			sizingInfRightGrObj.setGrabHandler(new RoiSegmentSizingPointGrabHandler(segmentSupport, segmentSupport.getFirstPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfRightGrObj, priorityNode);
		}else if(segmentSupport.isEditableOnXNode().getValue()) {
			final CaptureRoiSizingPointGrObj sizingInfLeftGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getFirstPointNode());
			sizingInfLeftGrObj.setGrabHandler(new RoiSegmentSizingHorizontalGrabHandler(segmentSupport, segmentSupport.getLastPointNode(), segmentSupport.getFirstPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfLeftGrObj, priorityNode);
			
			final CaptureRoiSizingPointGrObj sizingInfRightGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getLastPointNode());
			sizingInfRightGrObj.setGrabHandler(new RoiSegmentSizingHorizontalGrabHandler(segmentSupport, segmentSupport.getFirstPointNode(), segmentSupport.getLastPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfRightGrObj, priorityNode);
		} else if(segmentSupport.isEditableOnYNode().getValue()) {
			final CaptureRoiSizingPointGrObj sizingInfLeftGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getFirstPointNode());
			sizingInfLeftGrObj.setGrabHandler(new RoiSegmentSizingVerticalGrabHandler(segmentSupport, segmentSupport.getLastPointNode(), segmentSupport.getFirstPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfLeftGrObj, priorityNode);
			
			final CaptureRoiSizingPointGrObj sizingInfRightGrObj = new CaptureRoiSizingPointGrObj(segmentSupport, segmentSupport.getLastPointNode());
			sizingInfRightGrObj.setGrabHandler(new RoiSegmentSizingVerticalGrabHandler(segmentSupport, segmentSupport.getFirstPointNode(), segmentSupport.getLastPointNode()));
			captureRoiGrObj.addSubGrObj(sizingInfRightGrObj, priorityNode);
		}
		
		// The annotation is added whatever the editable flags are, so a segment that is not
		// editable on either axis still has a draggable annotation.
		final CaptureAnnotationGrObj annotationGrObj = new CaptureAnnotationGrObj(segmentSupport);
		annotationGrObj.setClickHandler(new SelectionAnnotationClickHandler(captureRoiContext));
		annotationGrObj.setGrabHandler(new RoiAnnotationGrabHandler(segmentSupport));
		captureRoiGrObj.addSubGrObj(annotationGrObj, priorityNode);
		
		return captureRoiGrObj;
	}

	/**
	 * Rectangle layout is the main rectangle, four corner handles, four edge-midpoint handles and
	 * an annotation, which makes ten sub-objects. Only in this builder does the main shape also
	 * get a grab handler, and that handler is built from the context rather than from the support.
	 */
	private static CaptureRoiGrObj buildCaptureRoiRectangleGrObj(final ICaptureRoiContext captureRoiContext) {
		final CaptureRoiGrObj captureRoiGrObj = new CaptureRoiGrObj(captureRoiContext);
		final ICaptureRoiRectangleSupport rectangleSupport = new CaptureRoiRectangleSupport(captureRoiContext);
		
		final CaptureRoiRectangleGrObj roiGrObj = new CaptureRoiRectangleGrObj(rectangleSupport);
		roiGrObj.setClickHandler(new SelectionRoiRectangleClickHandler(captureRoiContext));
		roiGrObj.setGrabHandler(new RoiRectangleGrabHandler(captureRoiContext));
		captureRoiGrObj.addSubGrObj(roiGrObj);
		
		final ANode<Integer> priorityNode = new AComputeNode<Integer>(Integer.class, captureRoiContext.getPriorityNode()) {

			@Override
			protected Integer computePropertyValue() {
				return captureRoiContext.getPriorityNode().getValue() - 1;
			}
			
		};
		
		// Each corner handle's grab handler is given the diagonally opposite corner: inf-left with
		// sup-right, inf-right with sup-left, sup-left with inf-right, and sup-right with
		// inf-left.
		final CaptureRoiSizingPointGrObj sizingInfLeftGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getInfLeftPointNode());
		sizingInfLeftGrObj.setGrabHandler(new RoiRectangleSizingPointGrabHandler(rectangleSupport, rectangleSupport.getSupRightPointNode()));
		captureRoiGrObj.addSubGrObj(sizingInfLeftGrObj, priorityNode);
		
		final CaptureRoiSizingPointGrObj sizingInfRightGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getInfRightPointNode());
		sizingInfRightGrObj.setGrabHandler(new RoiRectangleSizingPointGrabHandler(rectangleSupport, rectangleSupport.getSupLeftPointNode()));
		captureRoiGrObj.addSubGrObj(sizingInfRightGrObj, priorityNode);
		
		final CaptureRoiSizingPointGrObj sizingSupLeftGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getSupLeftPointNode());
		sizingSupLeftGrObj.setGrabHandler(new RoiRectangleSizingPointGrabHandler(rectangleSupport, rectangleSupport.getInfRightPointNode()));
		captureRoiGrObj.addSubGrObj(sizingSupLeftGrObj, priorityNode);
		
		final CaptureRoiSizingPointGrObj sizingSupRightGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getSupRightPointNode());
		sizingSupRightGrObj.setGrabHandler(new RoiRectangleSizingPointGrabHandler(rectangleSupport, rectangleSupport.getInfLeftPointNode()));
		captureRoiGrObj.addSubGrObj(sizingSupRightGrObj, priorityNode);
		
		// Middle-left and middle-right handles use horizontal handlers over the same two corners,
		// sup-right and inf-left. The left handle passes sup-right first and the right handle
		// passes inf-left first.
		final CaptureRoiSizingPointGrObj sizingMiddleLeftGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getMiddleLeftPointNode());
		sizingMiddleLeftGrObj.setGrabHandler(new RoiRectangleSizingHorizontalGrabHandler(rectangleSupport, rectangleSupport.getSupRightPointNode(), rectangleSupport.getInfLeftPointNode()));
		captureRoiGrObj.addSubGrObj(sizingMiddleLeftGrObj, priorityNode);
		
		final CaptureRoiSizingPointGrObj sizingMiddleRightGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getMiddleRightPointNode());
		sizingMiddleRightGrObj.setGrabHandler(new RoiRectangleSizingHorizontalGrabHandler(rectangleSupport, rectangleSupport.getInfLeftPointNode(), rectangleSupport.getSupRightPointNode()));
		captureRoiGrObj.addSubGrObj(sizingMiddleRightGrObj, priorityNode);
		
		// Bottom and top center handles use vertical handlers over the sup-left and inf-right
		// corners. The bottom handle passes sup-left first and the top handle passes inf-right
		// first.
		final CaptureRoiSizingPointGrObj sizingBottomGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getBottomCenterPointNode());
		sizingBottomGrObj.setGrabHandler(new RoiRectangleSizingVerticalGrabHandler(rectangleSupport, rectangleSupport.getSupLeftPointNode(), rectangleSupport.getInfRightPointNode()));
		captureRoiGrObj.addSubGrObj(sizingBottomGrObj, priorityNode);
		
		final CaptureRoiSizingPointGrObj sizingTopGrObj = new CaptureRoiSizingPointGrObj(rectangleSupport, rectangleSupport.getTopCenterPointNode());
		sizingTopGrObj.setGrabHandler(new RoiRectangleSizingVerticalGrabHandler(rectangleSupport, rectangleSupport.getInfRightPointNode(), rectangleSupport.getSupLeftPointNode()));
		captureRoiGrObj.addSubGrObj(sizingTopGrObj, priorityNode);
		
		// The annotation shares the rectangle's support and is added last with the same reduced
		// priority node as the handles.
		final CaptureAnnotationGrObj annotationGrObj = new CaptureAnnotationGrObj(rectangleSupport);
		annotationGrObj.setClickHandler(new SelectionAnnotationClickHandler(captureRoiContext));
		annotationGrObj.setGrabHandler(new RoiAnnotationGrabHandler(rectangleSupport));
		captureRoiGrObj.addSubGrObj(annotationGrObj, priorityNode);
		
		return captureRoiGrObj;		
	}

	/**
	 * Context given to build. The same context is also wrapped by each support object and click
	 * handler the builders create, and releaseResources releases it.
	 */
	private final ICaptureRoiContext captureRoiContext;
	
	/**
	 * Private, so instances come only from the four builders through build.
	 */
	private CaptureRoiGrObj(final ICaptureRoiContext captureRoiContext) {
		super();
		this.captureRoiContext = captureRoiContext;
	}

	@Override
	public ICaptureRoiContext getCaptureRoiContext() {
		return captureRoiContext;
	}
	
	/**
	 * Final, so subclasses cannot skip releasing the context. The container's own release runs
	 * first, and the context is released after it.
	 */
	@Override
	public final void releaseResources() {
		super.releaseResources();
		this.captureRoiContext.releaseContext();
	}
	
}
