/*
 * Builds an interactive cursor over projected raypaths. It places a cross on the raypath at the
 * selected index, at the current depth value, and draws horizontal and vertical axes through it,
 * the raypath as segments, and hidden targets for grabbing and clicking. Data flows from the
 * provider nodes through ProjectedRaypathListNode, then ListElementRONode picks the raypath at
 * raypathIndexNode, and CrossPositionNode and the two axis nodes derive from that. Every grab or
 * click handler calls pickRaypath over the whole projected list, then writes the index and depth
 * back. Adjusting flags, ORed with the scan selection, drive axis highlighting.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.MultiSegmentGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenGlobalPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.node.RaypathSegmentListNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.List;

public class SpecimenCursorGrObj extends CaptureContainerGrObj {

	/**
	 * The projected list is shared by every handler below, so picking searches all raypaths, not
	 * only the one currently selected.
	 */
	private final IListRONode<RayPath> projectedRaypathListNode;
	/**
	 * Follows raypathIndexNode, so writing a new index from a handler moves the cross to another
	 * raypath.
	 */
	private final IRONode<RayPath> projectedRaypathNode;
	private final IRONode<Point2d> crossPositionNode;
	private final IRONode<Droite2d> horizontalAxisNode;
	private final IRONode<Droite2d> verticalAxisNode;
	private final IRONode<Boolean> horizontalHighlightNode;
	private final IRONode<Boolean> verticalHighlightNode;
	/**
	 * True only when both the provider's raypath visibility and the global visibleNode are true;
	 * every sub-object uses it as its visibility.
	 */
	private final IRONode<Boolean> raypathVisibleNode;
	private final IListRONode<Segment2d> raypathSegmentListNode;

	public SpecimenCursorGrObj(
			IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider,
			ICursorGrObjNodeProvider scanCursorNodeProvider,
			ICursorGrObjNodeProvider depthCursorNodeProvider,
			IRONode<IRaypathProjector> raypathProjectorNode,
			IRONode<Boolean> visibleNode) {

		// Get nodes from the providers
		final INode<Integer> raypathIndexNode = raypathCursorNodeProvider.getRaypathIndexNode();
		final IListRONode<RayPath3D> limitedRaypathListNode = raypathCursorNodeProvider.getLimitedRaypathDirectListNode();
		final IRONode<Color> raypathColorNode = raypathCursorNodeProvider.getColorNode();
		final IRONode<Color> raypathColorBisNode = raypathCursorNodeProvider.getColorBisNode();

		final IRONode<Boolean> scanSelectableNode = scanCursorNodeProvider.getSelectableNode();
		final INode<Boolean> scanSelectedNode = scanCursorNodeProvider.getSelectedNode();

		final IAdjustableNode<Double> depthValueNode = depthCursorNodeProvider.getValueNode();
		final IRONode<Color> depthColorNode = depthCursorNodeProvider.getColorNode();
		final IRONode<Boolean> depthEditableNode = depthCursorNodeProvider.getEditableNode();

		// This node and the other derived nodes assigned to fields are created here and closed in
		// releaseResources.
		raypathVisibleNode = new BooleanAndNode(raypathCursorNodeProvider.getVisibleNode(), visibleNode);

		// A single 1F stroke node is shared by both axes and the raypath drawing.
		final IRONode<Stroke> strokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1F));

		// The projected list must exist before the element node that reads from it and before the
		// handlers that search it.
		projectedRaypathListNode = new ProjectedRaypathListNode(limitedRaypathListNode, raypathProjectorNode);
		projectedRaypathNode = new ListElementRONode<>(RayPath.class, projectedRaypathListNode, raypathIndexNode);

		raypathSegmentListNode = new RaypathSegmentListNode(projectedRaypathNode);

		// The cross recomputes whenever the selected raypath or the depth value changes, and both
		// axes recompute from the cross.
		crossPositionNode = new CrossPositionNode(projectedRaypathNode, depthValueNode);

		horizontalAxisNode = new HorizontalAxisNode(crossPositionNode);
		verticalAxisNode = new VerticalAxisNode(crossPositionNode);

		// The adjusting flags start false; grab handlers raise them and release lowers them again.
		final INode<Boolean> horizontalAdjustingNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
		final INode<Boolean> verticalAdjustingNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

		// An axis is highlighted while it is being dragged or whenever the scan cursor is
		// selected.
		horizontalHighlightNode = new BooleanOrNode(horizontalAdjustingNode, scanSelectedNode);
		verticalHighlightNode = new BooleanOrNode(verticalAdjustingNode, scanSelectedNode);

		AxisGrObj horizontalAxisGrObj = new AxisGrObj(horizontalAxisNode, depthColorNode, null, strokeNode, horizontalHighlightNode, raypathVisibleNode);
		// Clicking an axis goes through SelectionClickHandler on the scan's selected and
		// selectable nodes, not through the depth.
		horizontalAxisGrObj.setClickHandler(new SelectionClickHandler(scanSelectedNode, scanSelectableNode));
		// Dragging the horizontal axis keeps the cross's x and follows the pointer's y.
		horizontalAxisGrObj.setGrabHandler(new HorizontalGrabHandler(projectedRaypathListNode, raypathIndexNode, depthValueNode, horizontalAdjustingNode, depthEditableNode, crossPositionNode));
		addSubGrObj(horizontalAxisGrObj, NodeFactory.getInstance().createExternalNode(Integer.valueOf(2)));

		AxisGrObj verticalAxisGrObj = new AxisGrObj(verticalAxisNode, depthColorNode, null, strokeNode, verticalHighlightNode, raypathVisibleNode);
		verticalAxisGrObj.setClickHandler(new SelectionClickHandler(scanSelectedNode, scanSelectableNode));
		// Dragging the vertical axis keeps the cross's y and follows the pointer's x.
		verticalAxisGrObj.setGrabHandler(new VerticalGrabHandler(projectedRaypathListNode, raypathIndexNode, depthValueNode, verticalAdjustingNode, depthEditableNode, crossPositionNode));
		addSubGrObj(verticalAxisGrObj, NodeFactory.getInstance().createExternalNode(Integer.valueOf(2)));

		MultiSegmentGrObj raypathGrObj = new MultiSegmentGrObj(raypathSegmentListNode,
				raypathColorNode, raypathColorBisNode, strokeNode,
				NodeFactory.getInstance().getFalseConstNode(),
				raypathVisibleNode);
		addSubGrObj(raypathGrObj, NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));

		// The hidden point at the cross carries a grab handler that follows the pointer in both
		// coordinates.
		HiddenPointGrObj hiddenCrossGrObj = new HiddenPointGrObj(crossPositionNode, raypathVisibleNode);
		hiddenCrossGrObj.setGrabHandler(new CrossGrabHandler(projectedRaypathListNode, raypathIndexNode, depthValueNode, horizontalAdjustingNode, verticalAdjustingNode, depthEditableNode));
		addSubGrObj(hiddenCrossGrObj, NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)));

		// The global hidden point reacts to double clicks and double grabs; its double click sets
		// the depth directly instead of through adjust and commit.
		HiddenGlobalPointGrObj hiddenGlobalCrossGrObj = new HiddenGlobalPointGrObj(crossPositionNode, raypathVisibleNode);
		hiddenGlobalCrossGrObj.setDoubleClickHandler(new CrossClickHandler(projectedRaypathListNode, raypathIndexNode, depthValueNode));
		// A separate CrossGrabHandler instance is used here, sharing the same nodes as the one on
		// the hidden cross.
		hiddenGlobalCrossGrObj.setDoubleGrabHandler(new CrossGrabHandler(projectedRaypathListNode, raypathIndexNode, depthValueNode, horizontalAdjustingNode, verticalAdjustingNode, depthEditableNode));
		addSubGrObj(hiddenGlobalCrossGrObj);
	}

	/**
	 * Calls super first, then closes all nine derived nodes held in fields.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		projectedRaypathListNode.close();
		projectedRaypathNode.close();
		crossPositionNode.close();
		horizontalAxisNode.close();
		verticalAxisNode.close();
		horizontalHighlightNode.close();
		verticalHighlightNode.close();
		raypathVisibleNode.close();
		raypathSegmentListNode.close();
	}	

	/**
	 * Maps the depth value onto a point of the selected raypath, clamping to its first start or
	 * last end outside its time range.
	 */
	private static class CrossPositionNode extends AComputeNode<Point2d> {

		private final IRONode<RayPath> raypathNode;
		private final IRONode<Double> depthNode;

		public CrossPositionNode(IRONode<RayPath> raypathNode, IRONode<Double> depthNode) {
			super(Point2d.class);
			this.raypathNode = raypathNode;
			this.depthNode = depthNode;
			addDependency(raypathNode);
			addDependency(depthNode);
		}

		@Override
		protected Point2d computePropertyValue() {
			RayPath raypath = this.raypathNode.getValue();
			// depth is unboxed in the comparisons below, so the depth node must hold a value
			// whenever a raypath with segments is selected.
			Double depth = this.depthNode.getValue();
			if(raypath != null && raypath.getNbSegments() > 0) {
				if(depth < raypath.startTime(0)) {
					return new Point2d(raypath.startX(0), raypath.startY(0));
				} else if(depth > raypath.endTime(raypath.getNbSegments()-1)) {
					return new Point2d(raypath.endX(raypath.getNbSegments()-1), raypath.endY(raypath.getNbSegments()-1));
				} else {
					return raypath.getPosition(depth);
				}
			} else {
				// Without a raypath or segments the cross sits at the origin; the axes still follow it, and
				// the pick handlers skip updates because no match is found.
				return Point2d.O;
			}
		}
	}

	/**
	 * Produces a line directed along OX through the cross, so its y equals the cross's y.
	 */
	private static class HorizontalAxisNode extends AComputeNode<Droite2d> {

		private final IRONode<Point2d> crossPositionNode;

		public HorizontalAxisNode(IRONode<Point2d> crossPositionNode) {
			super(Droite2d.class);
			this.crossPositionNode = crossPositionNode;
			addDependency(crossPositionNode);
		}

		@Override
		protected Droite2d computePropertyValue() {
			return new Droite2d(Vector2d.OX, crossPositionNode.getValue());
		}
	}

	/**
	 * Produces a line directed along OY through the cross, so its x equals the cross's x.
	 */
	private static class VerticalAxisNode extends AComputeNode<Droite2d> {

		private final IRONode<Point2d> crossPositionNode;

		public VerticalAxisNode(IRONode<Point2d> crossPositionNode) {
			super(Droite2d.class);
			this.crossPositionNode = crossPositionNode;
			addDependency(crossPositionNode);
		}

		@Override
		protected Droite2d computePropertyValue() {
			return new Droite2d(Vector2d.OY, crossPositionNode.getValue());
		}
	}

	/**
	 * Moves the depth by dragging the horizontal axis: the query point keeps the x captured at
	 * grab time and takes the pointer's y.
	 */
	private static class HorizontalGrabHandler implements IGrObjGrabHandler {

		private final IListRONode<RayPath> raypathListNode;
		private final INode<Integer> raypathIndexNode;
		private final IAdjustableNode<Double> depthValueNode;
		private final INode<Boolean> adjustingNode;
		private final IRONode<Boolean> editableNode;
		private final IRONode<Point2d> crossPositionNode;
		/**
		 * NaN outside a grab; set in grab from the cross's x.
		 */
		private double xCapture;

		public HorizontalGrabHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IAdjustableNode<Double> depthValueNode, INode<Boolean> adjustingNode, IRONode<Boolean> editableNode, IRONode<Point2d> crossPositionNode) {
			this.xCapture = Double.NaN;
			this.raypathListNode = raypathListNode;
			this.raypathIndexNode = raypathIndexNode;
			this.depthValueNode = depthValueNode;
			this.adjustingNode = adjustingNode;
			this.editableNode = editableNode;
			this.crossPositionNode = crossPositionNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			// Grabbing is allowed only when the depth cursor is editable; modifiers are ignored.
			return editableNode.getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			// Raising the flag highlights the horizontal axis through horizontalHighlightNode for
			// the duration of the drag.
			adjustingNode.setValue(true);
			xCapture = crossPositionNode.getValue().getX();
		}

		@Override
		public void drag(Point2d pos) {
			// Example: with the cross captured at x 5 and the pointer at (9, 7), the query point
			// is (5, 7).
			Point2d crossPos = new Point2d(xCapture, pos.getY());
			List<RayPath> rayPathList = raypathListNode.getValue();
			Match match = pickRaypath(rayPathList, crossPos);
			// A negative index means no raypath with segments was found; the index and depth are
			// then left unchanged.
			if(match.raypathIndex >= 0) {
				raypathIndexNode.setValue(match.raypathIndex);
				// The depth is only adjusted during the drag; release commits it.
				depthValueNode.adjust(match.time);
			}
		}

		@Override
		public void release() {
			// Commits the adjusted depth, clears the capture and lowers the highlight flag.
			depthValueNode.commitAdjustment();
			xCapture = Double.NaN;
			adjustingNode.setValue(false);
		}
	}

	/**
	 * Mirrors HorizontalGrabHandler with the roles of x and y swapped.
	 */
	private static class VerticalGrabHandler implements IGrObjGrabHandler {

		private final IListRONode<RayPath> raypathListNode;
		private final INode<Integer> raypathIndexNode;
		private final IAdjustableNode<Double> depthValueNode;
		private final INode<Boolean> adjustingNode;
		private final IRONode<Boolean> editableNode;
		private final IRONode<Point2d> crossPositionNode;
		/**
		 * NaN outside a grab; set in grab from the cross's y.
		 */
		private double yCapture;

		public VerticalGrabHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IAdjustableNode<Double> depthValueNode, INode<Boolean> adjustingNode, IRONode<Boolean> editableNode, IRONode<Point2d> crossPositionNode) {
			this.yCapture = Double.NaN;
			this.raypathListNode = raypathListNode;
			this.raypathIndexNode = raypathIndexNode;
			this.depthValueNode = depthValueNode;
			this.adjustingNode = adjustingNode;
			this.editableNode = editableNode;
			this.crossPositionNode = crossPositionNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return editableNode.getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			adjustingNode.setValue(true);
			yCapture = crossPositionNode.getValue().getY();
		}

		@Override
		public void drag(Point2d pos) {
			// Example: with the cross captured at y 2 and the pointer at (9, 7), the query point
			// is (9, 2).
			Point2d crossPos = new Point2d(pos.getX(), yCapture);
			List<RayPath> rayPathList = raypathListNode.getValue();
			Match match = pickRaypath(rayPathList, crossPos);
			if(match.raypathIndex >= 0) {
				raypathIndexNode.setValue(match.raypathIndex);
				depthValueNode.adjust(match.time);
			}
		}

		@Override
		public void release() {
			// Commits the adjusted depth, clears the capture and lowers the highlight flag.
			depthValueNode.commitAdjustment();
			yCapture = Double.NaN;
			adjustingNode.setValue(false);
		}
	}

	/**
	 * Drags the cross freely: the pointer itself is the query point, and both axes are highlighted
	 * during the drag.
	 */
	private static class CrossGrabHandler implements IGrObjGrabHandler {
		private final IListRONode<RayPath> raypathListNode;
		private final INode<Integer> raypathIndexNode;
		private final IAdjustableNode<Double> depthValueNode;
		private final INode<Boolean> horizontalAdjustingNode;
		private final INode<Boolean> verticalAdjustingNode;
		private final IRONode<Boolean> editableNode;

		public CrossGrabHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IAdjustableNode<Double> depthValueNode, INode<Boolean> horizontalAdjustingNode, INode<Boolean> verticalAdjustingNode, IRONode<Boolean> editableNode) {
			this.raypathListNode = raypathListNode;
			this.raypathIndexNode = raypathIndexNode;
			this.depthValueNode = depthValueNode;
			this.horizontalAdjustingNode = horizontalAdjustingNode;
			this.verticalAdjustingNode = verticalAdjustingNode;
			this.editableNode = editableNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return editableNode.getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			// Both flags are raised, so both axes stay highlighted until release.
			horizontalAdjustingNode.setValue(true);
			verticalAdjustingNode.setValue(true);
		}

		@Override
		public void drag(Point2d pos) {
			List<RayPath> rayPathList = raypathListNode.getValue();
			// Skips updates when pickRaypath returns its sentinel, as the axis handlers do.
			Match match = pickRaypath(rayPathList, pos);
			if(match.raypathIndex >= 0) {
				raypathIndexNode.setValue(match.raypathIndex);
				depthValueNode.adjust(match.time);
			}
		}

		@Override
		public void release() {
			// Commits the adjusted depth, then lowers both flags.
			depthValueNode.commitAdjustment();
			horizontalAdjustingNode.setValue(false);
			verticalAdjustingNode.setValue(false);
		}
	}

	/**
	 * Jumps the cursor to the raypath point nearest the click.
	 */
	private static class CrossClickHandler implements IGrObjClickHandler {

		private final IListRONode<RayPath> raypathListNode;
		private final INode<Integer> raypathIndexNode;
		private final INode<Double> depthValueNode;

		public CrossClickHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, INode<Double> depthValueNode) {
			this.raypathListNode = raypathListNode;
			this.raypathIndexNode = raypathIndexNode;
			this.depthValueNode = depthValueNode;
		}

		@Override
		public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			// Always enabled, unlike the grab handlers, and does not check whether the depth is
			// editable.
			return true;
		}

		@Override
		public void click(Point2d pos, AffineTransform transform) {
			List<RayPath> rayPathList = raypathListNode.getValue();
			Match match = pickRaypath(rayPathList, pos);
			if(match.raypathIndex >= 0) {
				raypathIndexNode.setValue(match.raypathIndex);
				// Uses setValue rather than adjust, so there is no adjustment to commit.
				depthValueNode.setValue(match.time);
			}
		}
	}

	/**
	 * Holds the result of pickRaypath; a negative raypathIndex together with a NaN time means
	 * nothing was found.
	 */
	private static class Match {
		public int raypathIndex;
		public double time;

		public Match() {
			this.raypathIndex = Integer.MIN_VALUE;
			this.time = Double.NaN;
		}
	}

	// Finds the raypath segment closest to pos and the time of the nearest point on it
	private static Match pickRaypath(List<RayPath> raypathList, Point2d pos) {
		// Starting at infinity lets the first finite distance win. The strict comparison below
		// keeps the earliest raypath and segment on ties.
		double minDistance = Double.POSITIVE_INFINITY;
		Match match = new Match();

		for(int raypathIndex : MathUtil.count(raypathList.size())) {
			RayPath raypath = raypathList.get(raypathIndex);
			// Null entries are skipped, so an index in the result always refers to a non-null
			// raypath.
			if(raypath != null) {
				for(int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
					double startTime = raypath.startTime(segmentIndex);
					double endTime = raypath.endTime(segmentIndex);
					Point2d origin = new Point2d(raypath.startX(segmentIndex), raypath.startY(segmentIndex));
					Point2d ext = new Point2d(raypath.endX(segmentIndex), raypath.endY(segmentIndex));
					Segment2d segment = new Segment2d(origin, ext);
					// alpha is the projection parameter of pos on the segment, clamped to [0, 1]
					// so the nearest point stays between the segment's ends.
					double alpha = MathUtil.clamp(GeomUtils.getAplhaPos(segment, pos), 0.d, 1.d);
					double distance = GeomUtils.getDistance(segment.getBarycentre(1.d - alpha), pos);
					if(distance < minDistance) {
						minDistance = distance;
						match.raypathIndex = raypathIndex;
						// Interpolates time linearly along the segment; for a segment spanning
						// times 4 to 8 with alpha 0.25, the time is 5.
						match.time = startTime + alpha * (endTime - startTime);
					}
				}
			}
		}
		// Returns the sentinel Match when the list is empty or no raypath has segments.
		return match;
	}

}
