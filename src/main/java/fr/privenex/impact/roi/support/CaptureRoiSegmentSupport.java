/*
 * Exposes a single segment region of interest through computed nodes for its two end points and
 * for whether it lies on X or on Y. The instance node comes either from the context through the
 * static build method, or from the caller together with a shape modifier. All the derived nodes
 * depend on that instance node. Derived nodes are created on the first getter call and cached.
 * Shape changes go to the shape modifier when one was given, and to the inherited handling
 * otherwise.
 */
package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.grobj.CaptureRoiMultiSegmentGrObj;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Shape;

public class CaptureRoiSegmentSupport extends CaptureRoiSupport implements ICaptureRoiSegmentSupport {

	private IRONode<CapturePoint2D> leftPointNode;
	private IRONode<CapturePoint2D> rightPointNode;
	private IRONode<Boolean> editableOnXNode;
	private IRONode<Boolean> editableOnYNode;

	private final IRONode<ICaptureRoiSegmentInstance> roiInstanceNode;
	private final CaptureRoiMultiSegmentGrObj.IShapeModifier shapeModifier;

	public CaptureRoiSegmentSupport(ICaptureRoiContext roiContext) {
		super(roiContext);
		this.roiInstanceNode = build(roiContext.getRoiInstanceNode());
		// With no modifier, changeShape falls back to the inherited behaviour.
		this.shapeModifier = null;
	}

	public CaptureRoiSegmentSupport(ICaptureRoiContext roiContext, IRONode<ICaptureRoiSegmentInstance> roiInstanceNode,
			CaptureRoiMultiSegmentGrObj.IShapeModifier shapeModifier) {
		super(roiContext);
		// The supplied node is used as is, so the derived nodes follow it instead of the context's
		// generic node.
		this.roiInstanceNode = roiInstanceNode;
		this.shapeModifier = shapeModifier;
	}

	@Override
	public void changeShape(Shape shape) {
		if (shapeModifier != null) {
			this.shapeModifier.changeShape(shape);
		} else {
			super.changeShape(shape);
		}
	}

	@Override
	public void changeRoiSegmentInstance(ICaptureRoiSegmentInstance instance) {
		ICaptureRoiContext context = getRoiContext();
		// Always writes to the context's generic node, whichever constructor built this support.
		context.getRoiInstanceNode().setValue(instance);
	}

	@Override
	public IRONode<ICaptureRoiSegmentInstance> getRoiSegmentInstanceNode() {
		return this.roiInstanceNode;
	}

	@Override
	public IRONode<Boolean> isEditableOnXNode() {
		if (this.editableOnXNode == null) {
			this.editableOnXNode = new AComputeNode<Boolean>(Boolean.class, roiInstanceNode) {
				@Override
				protected Boolean computePropertyValue() {
					ICaptureRoiSegmentInstance roiSegmentInstance = CaptureRoiSegmentSupport.this.roiInstanceNode
							.getValue();
					// The X editability node reports whether the segment lies on X, as the
					// instance states it. The Y node below does the same for Y.
					return roiSegmentInstance.isSegmentOnX();
				}
			};
		}
		return this.editableOnXNode;
	}

	@Override
	public IRONode<Boolean> isEditableOnYNode() {
		if (this.editableOnYNode == null) {
			this.editableOnYNode = new AComputeNode<Boolean>(Boolean.class, roiInstanceNode) {
				@Override
				protected Boolean computePropertyValue() {
					ICaptureRoiSegmentInstance roiSegmentInstance = CaptureRoiSegmentSupport.this.roiInstanceNode
							.getValue();
					return roiSegmentInstance.isSegmentOnY();
				}
			};
		}
		return this.editableOnYNode;
	}

	@Override
	public IRONode<CapturePoint2D> getFirstPointNode() {
		if (this.leftPointNode == null) {
			this.leftPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					// The first point is the instance's InfLeft point, and the last point, below,
					// is its InfRight point.
					return CaptureRoiSegmentSupport.this.roiInstanceNode.getValue().getInfLeftPoint();
				}
			};
		}
		return this.leftPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getLastPointNode() {
		if (this.rightPointNode == null) {
			this.rightPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					return CaptureRoiSegmentSupport.this.roiInstanceNode.getValue().getInfRightPoint();
				}
			};
		}
		return this.rightPointNode;
	}

	public static IRONode<ICaptureRoiSegmentInstance> build(IRONode<ICaptureRoiInstance> roiInstanceNode) {
		// Casts on each computation, so a non-segment value in the context throws
		// ClassCastException then, not when build is called.
		return new AComputeNode<ICaptureRoiSegmentInstance>(ICaptureRoiSegmentInstance.class, roiInstanceNode) {
			@Override
			protected ICaptureRoiSegmentInstance computePropertyValue() {
				return (ICaptureRoiSegmentInstance) roiInstanceNode.getValue();
			}
		};
	}
}
