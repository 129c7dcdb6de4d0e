/*
 * Exposes a rectangle region of interest as computed nodes for its four corners and its four edge
 * midpoints. The static build method creates the narrowed rectangle instance node eagerly in the
 * constructor, and every point node depends on it and reads from it. Corner nodes return the
 * points the instance already holds. Midpoint nodes derive their point from the instance's center
 * and half extents. Point nodes are created on the first getter call and cached, so each caller
 * shares the same node. changeRoiRectangleInstance writes to the context's node, which the
 * narrowed node reads from.
 */
package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

public class CaptureRoiRectangleSupport extends CaptureRoiSupport implements ICaptureRoiRectangleSupport {

	private IRONode<CapturePoint2D> infLeftPointNode;
	private IRONode<CapturePoint2D> infRightPointNode;
	private IRONode<CapturePoint2D> supLeftPointNode;
	private IRONode<CapturePoint2D> supRightPointNode;
	private IRONode<CapturePoint2D> middleLeftPointNode;
	private IRONode<CapturePoint2D> topCenterPointNode;
	private IRONode<CapturePoint2D> middleRightPointNode;
	private IRONode<CapturePoint2D> bottomCenterPointNode;
	/**
	 * Final and set in the constructor, so the point nodes can pass it as their dependency without
	 * a null check.
	 */
	private final IRONode<ICaptureRoiRectangleInstance> roiInstanceNode;

	public CaptureRoiRectangleSupport(ICaptureRoiContext roiContext) {
		super(roiContext);
		// Built before any point node can be requested, because every point getter passes this
		// node as its dependency.
		this.roiInstanceNode = build(roiContext.getRoiInstanceNode());
	}

	@Override
	public void changeRoiRectangleInstance(ICaptureRoiRectangleInstance instance) {
		ICaptureRoiContext context = getRoiContext();
		// Writes to the context's generic node. The narrowed node derives its value from that
		// node, and the point nodes derive theirs from the narrowed node.
		context.getRoiInstanceNode().setValue(instance);
	}

	@Override
	public IRONode<ICaptureRoiRectangleInstance> getRoiRectangleInstanceNode() {
		return this.roiInstanceNode;
	}

	@Override
	public IRONode<CapturePoint2D> getMiddleLeftPointNode() {
		if (this.middleLeftPointNode == null) {
			this.middleLeftPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiRectangleInstance rectangleInstance = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue();
					// Moves left from the center by half the width, so a center of (10,5) with a
					// half width of 3 gives (7,5).
					CapturePoint2D point2dCenter = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue()
							.getCenterPoint();
					return new CapturePoint2D(point2dCenter.getX() - rectangleInstance.getHalfWidth(),
							point2dCenter.getY());
				}
			};
		}
		return this.middleLeftPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getMiddleRightPointNode() {
		if (this.middleRightPointNode == null) {
			this.middleRightPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiRectangleInstance rectangleInstance = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue();
					// Mirrors the middle-left point, so a center of (10,5) with a half width of 3
					// gives (13,5).
					CapturePoint2D point2dCenter = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue()
							.getCenterPoint();
					return new CapturePoint2D(point2dCenter.getX() + rectangleInstance.getHalfWidth(),
							point2dCenter.getY());
				}
			};
		}
		return this.middleRightPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getTopCenterPointNode() {
		if (this.topCenterPointNode == null) {
			this.topCenterPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiRectangleInstance rectangleInstance = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue();
					// Adds the half height to Y, so the top is the larger Y. A center of (10,5)
					// with a half height of 2 gives (10,7).
					CapturePoint2D point2dCenter = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue()
							.getCenterPoint();
					return new CapturePoint2D(point2dCenter.getX(), point2dCenter.getY() + rectangleInstance.getHalfHeight());
				}
			};
		}
		return this.topCenterPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getBottomCenterPointNode() {
		if (this.bottomCenterPointNode == null) {
			this.bottomCenterPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiRectangleInstance rectangleInstance = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue();
					// Subtracts the half height, mirroring the top point, so a center of (10,5)
					// with a half height of 2 gives (10,3).
					CapturePoint2D point2dCenter = CaptureRoiRectangleSupport.this.roiInstanceNode.getValue()
							.getCenterPoint();
					return new CapturePoint2D(point2dCenter.getX(), point2dCenter.getY() - rectangleInstance.getHalfHeight());
				}
			};
		}
		return this.bottomCenterPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getInfLeftPointNode() {
		if (this.infLeftPointNode == null) {
			this.infLeftPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					// Corner nodes do no arithmetic and pass on the corner point the instance
					// already holds.
					return CaptureRoiRectangleSupport.this.roiInstanceNode.getValue().getInfLeftPoint();
				}
			};
		}
		return this.infLeftPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getInfRightPointNode() {
		if (this.infRightPointNode == null) {
			this.infRightPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					return CaptureRoiRectangleSupport.this.roiInstanceNode.getValue().getInfRightPoint();
				}
			};
		}
		return this.infRightPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getSupLeftPointNode() {
		if (this.supLeftPointNode == null) {
			this.supLeftPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					return CaptureRoiRectangleSupport.this.roiInstanceNode.getValue().getSupLeftPoint();
				}
			};
		}
		return this.supLeftPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getSupRightPointNode() {
		if (this.supRightPointNode == null) {
			this.supRightPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, this.roiInstanceNode) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					return CaptureRoiRectangleSupport.this.roiInstanceNode.getValue().getSupRightPoint();
				}
			};
		}
		return this.supRightPointNode;
	}

	/**
	 * Wraps a generic instance node in a computed node that casts its value to the rectangle type
	 * on each computation. A non-rectangle value throws ClassCastException at that point, not when
	 * build is called.
	 */
	public static IRONode<ICaptureRoiRectangleInstance> build(IRONode<ICaptureRoiInstance> roiInstanceNode) {
		return new AComputeNode<ICaptureRoiRectangleInstance>(ICaptureRoiRectangleInstance.class, roiInstanceNode) {
			@Override
			protected ICaptureRoiRectangleInstance computePropertyValue() {
				return (ICaptureRoiRectangleInstance) roiInstanceNode.getValue();
			}
		};
	}
}
