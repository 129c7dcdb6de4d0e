/*
 * Draws an editable echo gate as a solid horizontal segment at a threshold height, running from a
 * start x to an end x. It also draws a dotted copy of that segment at a floating threshold, and
 * three dotted guide lines: a horizontal one through the left end and a vertical one through each
 * end. Derived nodes chain from the adjustable start, end and threshold nodes (segment, then end
 * points, then guide lines), so adjusting a source node during a drag moves every shape built on
 * it. Grab handlers clamp the pointer to min/max nodes while dragging and commit the adjusted
 * values only on release. Subclasses only choose which provider nodes feed the constructor.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OpacityColorNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.SegmentGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public abstract class AEchoGateGrObj extends CaptureContainerGrObj {

	/**
	 * Runs from (start, threshold) to (end, threshold); the point and guide-line nodes below all
	 * derive from this segment, never from the floating one.
	 */
	private final IRONode<Segment2d> segmentNode;
	/**
	 * Shares start and end with segmentNode but sits at the floating threshold height; it gets no
	 * grab handler, so it can only be moved through its input nodes.
	 */
	private final IRONode<Segment2d> segmentFloatingNode;
	private final IRONode<Point2d> pointLeftNode;
	private final IRONode<Point2d> pointRightNode;
	private final IRONode<Droite2d> axisUpNode;
	private final IRONode<Droite2d> axisLeftNode;
	private final IRONode<Droite2d> axisRightNode;
	private final IRONode<Double> segmentOpacityNode;
	private final IRONode<Color> segmentColorNode;
	/**
	 * Each guide line shows only while the gate is visible and selected and its quantity is
	 * editable; the left and right lines share the x-editable condition.
	 */
	private final INode<Boolean> axisUpVisibleNode;
	private final INode<Boolean> axisLeftVisibleNode;
	private final INode<Boolean> axisRightVisibleNode;

	protected AEchoGateGrObj(	IRONode<Boolean> visibleNode,
								IRONode<Boolean> selectableNode, INode<Boolean> selectedNode,
								IRONode<Color> colorNode,
								IRONode<Double> minXNode, IRONode<Double> maxXNode,
								IRONode<Boolean> xEditableNode,
								IRONode<Double> minThresholdNode, IRONode<Double> maxThresholdNode,
								IRONode<Boolean> thresholdEditableNode,
								IAdjustableNode<Double> startXNode, IAdjustableNode<Double> endXNode, IAdjustableNode<Double> thresholdNode,
								IRONode<Double> floatingThresholdNode) {
		super(visibleNode);

		segmentNode = new SegmentNode(startXNode, endXNode, thresholdNode);
		segmentFloatingNode = new SegmentNode(startXNode, endXNode, floatingThresholdNode);
		// Alpha 0 and 1 pick the segment's first and second points, through the barycentre weights
		// used in PointNode.
		pointLeftNode = new PointNode(segmentNode, 0d);
		pointRightNode = new PointNode(segmentNode, 1d);
		// With direction (cos, 1 - cos), the left point gets both a horizontal line (1) and a
		// vertical line (0), while the right point gets only the vertical one.
		axisUpNode = new AxisNode(pointLeftNode, 1d);
		axisLeftNode = new AxisNode(pointLeftNode, 0d);
		axisRightNode = new AxisNode(pointRightNode, 0d);
		// Maps the selection flag to an opacity: 0.5 when unselected, 1.0 when selected.
		// OpacityColorNode applies it so that both segments dim together.
		segmentOpacityNode = new SwitchedNode<Boolean, Double>(Double.class, selectedNode) {

			{
				addRefNode(Boolean.FALSE, NodeFactory.getInstance().createExternalNode(0.5d));
				addRefNode(Boolean.TRUE, NodeFactory.getInstance().createExternalNode(1.0d));
			}
		};
		segmentColorNode = new OpacityColorNode(colorNode, segmentOpacityNode);
		axisUpVisibleNode = new BooleanAndNode(visibleNode, selectedNode, thresholdEditableNode);
		axisLeftVisibleNode = new BooleanAndNode(visibleNode, selectedNode, xEditableNode);
		axisRightVisibleNode = new BooleanAndNode(visibleNode, selectedNode, xEditableNode);

		// The strokes are constant nodes: solid with argument 3 for the main segment, dotted with
		// 1 for the guide lines, dotted with 3 for the floating segment.
		final IRONode<Stroke> segmentStrokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(3));
		final IRONode<Stroke> axisStrokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createDottedStroke(1));
		final IRONode<Stroke> segmentFloatingStrokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createDottedStroke(3));

		final SegmentGrObj segmentGrObj = new SegmentGrObj(segmentNode, segmentColorNode, null, segmentStrokeNode, visibleNode);
		segmentGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
		// The flags are passed as xEditableNode and then thresholdEditableNode, which matches the
		// handler's parameter order (distance editable first).
		segmentGrObj.setGrabHandler(new SegmentGrabHandler(	startXNode, endXNode, thresholdNode,
															minXNode, maxXNode,
															minThresholdNode, maxThresholdNode,
															xEditableNode, thresholdEditableNode,
															selectedNode));
		addSubGrObj(segmentGrObj, NodeFactory.getInstance().createExternalNode(2, false));

		// Reuses segmentColorNode, so the floating copy follows the same selection-based opacity
		// as the main segment.
		final SegmentGrObj segmentFloatingGrObj = new SegmentGrObj(segmentFloatingNode, segmentColorNode, null, segmentFloatingStrokeNode, visibleNode);
		addSubGrObj(segmentFloatingGrObj);

		final AxisGrObj axisUpGrObj = new AxisGrObj(axisUpNode, colorNode, axisStrokeNode, axisUpVisibleNode);
		axisUpGrObj.setGrabHandler(new ThresholdGrabHandler(thresholdNode, minThresholdNode, maxThresholdNode));
		addSubGrObj(axisUpGrObj, NodeFactory.getInstance().createExternalNode(1, false));

		final AxisGrObj axisLeftGrObj = new AxisGrObj(axisLeftNode, colorNode, axisStrokeNode, axisLeftVisibleNode);
		// The left line moves only the start and is bounded above by the current end; the right
		// line mirrors this, so start never passes end by dragging.
		axisLeftGrObj.setGrabHandler(new StartGrabHandler(startXNode, endXNode, minXNode, maxXNode));
		addSubGrObj(axisLeftGrObj, NodeFactory.getInstance().createExternalNode(1, false));

		final AxisGrObj axisRightGrObj = new AxisGrObj(axisRightNode, colorNode, axisStrokeNode, axisRightVisibleNode);
		axisRightGrObj.setGrabHandler(new EndGrabHandler(endXNode, startXNode, minXNode, maxXNode));
		addSubGrObj(axisRightGrObj, NodeFactory.getInstance().createExternalNode(1, false));
	}

	/**
	 * Closes the twelve derived nodes built in the constructor; the nodes passed in by the caller
	 * and the local stroke nodes are not closed here.
	 */
	@Override
	public void releaseResources() {
		segmentNode.close();
		segmentFloatingNode.close();
		pointLeftNode.close();
		pointRightNode.close();
		axisUpNode.close();
		axisLeftNode.close();
		axisRightNode.close();
		segmentOpacityNode.close();
		segmentColorNode.close();
		axisUpVisibleNode.close();
		axisLeftVisibleNode.close();
		axisRightVisibleNode.close();
	}

	/**
	 * The three inputs are given to the super constructor as dependencies. If any input value is
	 * null the result is null, and PointNode and AxisNode then also return null.
	 */
	public static class SegmentNode extends AComputeNode<Segment2d> {

		private final IRONode<Double> startXNode;
		private final IRONode<Double> endXNode;
		private final IRONode<Double> thresholdNode;

		public SegmentNode(IRONode<Double> startXNode, IRONode<Double> endXNode, IRONode<Double> thresholdNode) {
			super(Segment2d.class, startXNode, endXNode, thresholdNode);
			this.startXNode = startXNode;
			this.endXNode = endXNode;
			this.thresholdNode = thresholdNode;
		}

		@Override
		protected Segment2d computePropertyValue() {

			final Double start = startXNode.getValue();
			final Double end = endXNode.getValue();
			final Double threshold = thresholdNode.getValue();
			if(start == null || end == null || threshold == null)
				return null;

			return new Segment2d(	new Point2d(start.doubleValue(), threshold.doubleValue()),
									new Point2d(end.doubleValue(), threshold.doubleValue()));
		}
	}

	/**
	 * getBarycentre(1 - alpha, alpha) weights the first point by 1 - alpha and the second by
	 * alpha: alpha 0 gives the start end and alpha 1 the end end.
	 */
	private static class PointNode extends AComputeNode<Point2d> {

		private final IRONode<Segment2d> segmentNode;
		private final double alpha;

		public PointNode(IRONode<Segment2d> segmentNode, double alpha) {
			super(Point2d.class, segmentNode);
			this.segmentNode = segmentNode;
			this.alpha = alpha;
		}

		@Override
		protected Point2d computePropertyValue() {
			final Segment2d segment = segmentNode.getValue();
			if(segment == null)
				return null;
			return segment.getBarycentre(1d - alpha, alpha);
		}
	}

	/**
	 * Builds a line through the point with direction (cos, 1 - cos). This class uses only 0 and 1,
	 * which give an axis-aligned line.
	 */
	public static class AxisNode extends AComputeNode<Droite2d> {

		private final IRONode<Point2d> pointNode;
		private final double cos;

		public AxisNode(IRONode<Point2d> pointNode, double cos) {
			super(Droite2d.class, pointNode);
			this.pointNode = pointNode;
			this.cos = cos;
		}

		@Override
		protected Droite2d computePropertyValue() {
			final Point2d point = pointNode.getValue();
			if(point == null)
				return null;
			// cos = 1 gives a horizontal line, cos = 0 a vertical one
			return new Droite2d(new Vector2d(cos, 1d - cos), point);
		}
	}

	/**
	 * Drags the start alone, clamped to [minX, min(end, maxX)]. grab is empty because drag uses
	 * the absolute pointer x. The min, max and end values must be non-null, since unboxing a null
	 * throws NullPointerException.
	 */
	private static class StartGrabHandler implements IGrObjGrabHandler {

		private final IAdjustableNode<Double> startXNode;
		private final IRONode<Double> endXNode;
		private final IRONode<Double> minXNode;
		private final IRONode<Double> maxXNode;

		public StartGrabHandler(IAdjustableNode<Double> startXNode, IRONode<Double> endXNode, IRONode<Double> minXNode, IRONode<Double> maxXNode) {
			this.startXNode = startXNode;
			this.endXNode = endXNode;
			this.minXNode = minXNode;
			this.maxXNode = maxXNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {}

		@Override
		public void drag(Point2d pos) {

			// Worked example: minX 0, maxX 100, end 40, pointer 55 gives start 40. If end falls
			// below minX the first test wins; with minX 10, end 5 and pointer 7, start becomes 10.
			final double minX = minXNode.getValue().doubleValue();
			final double maxX = Math.min(	endXNode.getValue().doubleValue(),
											maxXNode.getValue().doubleValue());
			final double startX = pos.getX();
			if(startX < minX)
				startXNode.adjust(minX);
			else if(startX > maxX)
				startXNode.adjust(maxX);
			else
				startXNode.adjust(startX);
		}

		@Override
		public void release() {
			// Values only pass through adjust while dragging; this commit makes the final start
			// permanent.
			startXNode.commitAdjustment();
		}
	}

	/**
	 * Mirror of StartGrabHandler: the end is clamped to [max(start, minX), maxX]. For example,
	 * start 20, minX 0, maxX 100 and pointer 10 give end 20.
	 */
	private static class EndGrabHandler implements IGrObjGrabHandler {

		private final IAdjustableNode<Double> endXNode;
		private final IRONode<Double> startXNode;
		private final IRONode<Double> minXNode;
		private final IRONode<Double> maxXNode;

		public EndGrabHandler(IAdjustableNode<Double> endXNode, IRONode<Double> startXNode, IRONode<Double> minXNode, IRONode<Double> maxXNode) {
			this.endXNode = endXNode;
			this.startXNode = startXNode;
			this.minXNode = minXNode;
			this.maxXNode = maxXNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {}

		@Override
		public void drag(Point2d pos) {

			final double minX = Math.max(	startXNode.getValue().doubleValue(),
											minXNode.getValue().doubleValue());
			final double maxX = maxXNode.getValue().doubleValue();
			final double endX = pos.getX();
			// If the lower bound exceeds maxX the lower bound wins, because it is tested first.
			if(endX < minX)
				endXNode.adjust(minX);
			else if(endX > maxX)
				endXNode.adjust(maxX);
			else
				endXNode.adjust(endX);
		}

		@Override
		public void release() {
			endXNode.commitAdjustment();
		}
	}

	/**
	 * Moves only the threshold, taken from the pointer y and clamped to [min, max]. For example,
	 * min 0, max 50 and y 70 give 50.
	 */
	private static class ThresholdGrabHandler implements IGrObjGrabHandler {

		private final IAdjustableNode<Double> thresholdNode;
		private final IRONode<Double> minThresholdNode;
		private final IRONode<Double> maxThresholdNode;

		public ThresholdGrabHandler(IAdjustableNode<Double> thresholdNode, IRONode<Double> minThresholdNode, IRONode<Double> maxThresholdNode) {
			this.thresholdNode = thresholdNode;
			this.minThresholdNode = minThresholdNode;
			this.maxThresholdNode = maxThresholdNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {}

		@Override
		public void drag(Point2d pos) {

			final double minThreshold = minThresholdNode.getValue().doubleValue();
			final double maxThreshold = maxThresholdNode.getValue().doubleValue();
			final double threshold = pos.getY();
			if(threshold < minThreshold)
				thresholdNode.adjust(minThreshold);
			else if(threshold > maxThreshold)
				thresholdNode.adjust(maxThreshold);
			else
				thresholdNode.adjust(threshold);
		}

		@Override
		public void release() {
			thresholdNode.commitAdjustment();
		}
	}

	/**
	 * Moves the whole gate. When x is editable it shifts start and end together and keeps their
	 * length. When the threshold is editable it sets the threshold from the pointer y. Both can
	 * apply in one drag. grab must run before drag because drag reads the captured fields.
	 */
	private static class SegmentGrabHandler implements IGrObjGrabHandler {

		private final IAdjustableNode<Double> startNode;
		private final IAdjustableNode<Double> endNode;
		private final IAdjustableNode<Double> thresholdNode;
		private final IRONode<Double> minNode;
		private final IRONode<Double> maxNode;
		private final IRONode<Double> minThresholdNode;
		private final IRONode<Double> maxThresholdNode;
		private final IRONode<Boolean> thresholdEditableNode;
		private final IRONode<Boolean> distanceEditableNode;
		private final IRONode<Boolean> selectedNode;

		/**
		 * Capture fields hold NaN outside a grab gesture. grab fills them and release resets them.
		 */
		private double alphaCapture;
		private double lengthCapture;

		public SegmentGrabHandler(	IAdjustableNode<Double> startNode, IAdjustableNode<Double> endNode, IAdjustableNode<Double> thresholdNode,
									IRONode<Double> minNode, IRONode<Double> maxNode,
									IRONode<Double> minThresholdNode, IRONode<Double> maxThresholdNode,
									IRONode<Boolean> distanceEditableNode, IRONode<Boolean> thresholdEditableNode,
									INode<Boolean> selectedNode) {

			this.alphaCapture = Double.NaN;
			this.lengthCapture = Double.NaN;

			this.startNode = startNode;
			this.endNode = endNode;
			this.thresholdNode = thresholdNode;
			this.minNode = minNode;
			this.maxNode = maxNode;
			this.minThresholdNode = minThresholdNode;
			this.maxThresholdNode = maxThresholdNode;
			this.distanceEditableNode = distanceEditableNode;
			this.thresholdEditableNode = thresholdEditableNode;
			this.selectedNode = selectedNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			// Enabled only while the gate is selected and at least one of the two quantities is
			// editable; all three flags must be non-null to unbox.
			return (thresholdEditableNode.getValue().booleanValue() || distanceEditableNode.getValue().booleanValue()) && selectedNode.getValue().booleanValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {

			// Records length and the pointer's relative position along the segment so the drag
			// keeps the same grip point; e.g. start 10, end 30, pointer 15 gives length 20, alpha
			// 0.25. A zero-length segment gets alpha 0.
			lengthCapture = endNode.getValue().doubleValue() - startNode.getValue().doubleValue();
			alphaCapture = lengthCapture == 0d ? 0d : (pos.getX() - startNode.getValue().doubleValue()) / lengthCapture;
		}

		@Override
		public void drag(Point2d pos) {

			if(distanceEditableNode.getValue().booleanValue()) {
				final double minDistance = minNode.getValue().doubleValue();
				final double maxDistance = maxNode.getValue().doubleValue();
				// Places the gate so the grip point stays under the pointer. With length 20, alpha
				// 0.25 and pointer 50, start is 45 and end is 65. With a minimum of 50 it clamps
				// to 50–70 and keeps the length. The min test wins if both bounds overflow.
				final double startDistance = pos.getX() - alphaCapture * lengthCapture;
				final double endDistance = pos.getX() + (1d - alphaCapture) * lengthCapture;
				if(startDistance < minDistance) {
					startNode.adjust(minDistance);
					endNode.adjust(minDistance + lengthCapture);
				}
				else if(endDistance > maxDistance) {
					startNode.adjust(maxDistance - lengthCapture);
					endNode.adjust(maxDistance);
				}
				else {
					startNode.adjust(startDistance);
					endNode.adjust(endDistance);
				}
			}
			// Evaluated independently of the x branch, so a single drag can move the gate both
			// sideways and vertically.
			if(thresholdEditableNode.getValue().booleanValue()) {
				final double minThreshold = minThresholdNode.getValue().doubleValue();
				final double maxThreshold = maxThresholdNode.getValue().doubleValue();
				final double threshold = pos.getY();
				if(threshold < minThreshold)
					thresholdNode.adjust(minThreshold);
				else if(threshold > maxThreshold)
					thresholdNode.adjust(maxThreshold);
				else
					thresholdNode.adjust(threshold);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void release() {

			// The editable flags are read again at release. The nodes to commit are grouped in one
			// NodeBinding.runTransaction that lists the same nodes. A lone threshold commit is
			// done directly.
			if(	distanceEditableNode.getValue().booleanValue() &&
				thresholdEditableNode.getValue().booleanValue())
				NodeBinding.runTransaction( ()	-> {
													startNode.commitAdjustment();
													endNode.commitAdjustment();
													thresholdNode.commitAdjustment();
											},
											startNode, endNode, thresholdNode);

			else if(distanceEditableNode.getValue().booleanValue())
				NodeBinding.runTransaction( ()	-> {
													startNode.commitAdjustment();
													endNode.commitAdjustment();
											},
											startNode, endNode);

			else if(thresholdEditableNode.getValue().booleanValue())
				thresholdNode.commitAdjustment();

			// Clears the grip data so a drag without a new grab cannot reuse a previous gesture's
			// values.
			alphaCapture = Double.NaN;
			lengthCapture = Double.NaN;
		}
	}
}
