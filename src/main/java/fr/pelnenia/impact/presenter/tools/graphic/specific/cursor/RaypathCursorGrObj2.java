/*
 * Builds a cursor graphic that draws one raypath, taken from a list grouped in equal blocks per
 * skew, as a 2D multi-segment line with an optional text label at its end. The global raypath
 * index is derived from a shot index and the current skew. Writing that index converts it back to
 * a shot index and notifies a callback. Dragging the line picks the raypath nearest the pointer
 * within the current skew's block and writes its index. That change flows to the list element, its
 * XZ projection, the drawn segments and the label anchor. Highlighting follows selection or an
 * active drag.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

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
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.MultiSegmentGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.node.CursorLabelTextNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.RaypathSegmentListNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.util.List;

public class RaypathCursorGrObj2 extends CaptureContainerGrObj {
	/**
	 * Drag behaviour of the raypath line, allowed only while the shot is editable. Grab raises the
	 * adjusting flag, each drag re-picks the nearest raypath in the current skew, and release
	 * lowers the flag and marks the shot selected.
	 */
	private static class ShotAngleGrabHandler implements IGrObjGrabHandler {
		
		private final IListRONode<RayPath3D> raypathListNode;
		
		private final IRONode<Integer> skewIndexNode;

		private final IRONode<Integer> skewCountNode;

		// le model
		private final INode<Integer> raypathIndexNode;
		
		// L'état pour l'interaction
		private final INode<Boolean> shotAdjustingNode;
		private final IRONode<Boolean> editableNode;
		private final INode<Boolean> selectedNode;

		public ShotAngleGrabHandler(IListRONode<RayPath3D> raypathListNode, INode<Integer> raypathIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, INode<Boolean> shotAdjustingNode, IRONode<Boolean> editableNode, INode<Boolean> selectedNode) {
			this.raypathListNode = raypathListNode;
			this.raypathIndexNode = raypathIndexNode;
			this.skewIndexNode = skewIndexNode;
			this.skewCountNode = skewCountNode;
			this.shotAdjustingNode = shotAdjustingNode;
			this.editableNode = editableNode;
			this.selectedNode = selectedNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return editableNode.getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			shotAdjustingNode.setValue(true);
		}

		@Override
		public void drag(Point2d pos) {
			// The list holds skewCount equal blocks of shots, so the current skew's block is found
			// by integer division. For example, 12 raypaths and 3 skews give 4 shots per skew;
			// skewIndex 1 then spans indices 4 to 7. A skewCount of zero throws
			// ArithmeticException.
			final int raypathCount = raypathListNode.getSizeNode().getValue();
			final int skewIndex = skewIndexNode.getValue();
			final int skewCount = skewCountNode.getValue();
			final int shotCount = raypathCount / skewCount;
			final int firstRapathIndex = skewIndex * shotCount;
			final int lastRaypathIndex = firstRapathIndex + (shotCount - 1);
			
			final RaypathCursorGrObj2.Match match = pickRaypath(raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);

			// When no candidate raypath had a segment, the index stays Integer.MIN_VALUE and the
			// current selection is left unchanged.
			if (match.raypathIndex >= 0) {
				raypathIndexNode.setValue(match.raypathIndex);
			}
		}

		@Override
		public void release() {
			shotAdjustingNode.setValue(false);
			selectedNode.setValue(true);
		}
	}
	
	/**
	 * Result of pickRaypath: the winning raypath index and the travel time at the closest point.
	 * It keeps Integer.MIN_VALUE and NaN when nothing matched.
	 */
	public static class Match {
		public int raypathIndex = Integer.MIN_VALUE;
		public double time = Double.NaN;
	}
	
	/**
	 * Finds the segment nearest to pos, in the X-Z plane, over the raypaths whose indices
	 * MathUtil.range yields between the two bounds. It returns that segment's raypath index and an
	 * interpolated time. Each index is read from raypathList with get, so the bounds must lie
	 * within the list.
	 */
	public static Match pickRaypath(List<RayPath3D> raypathList, int firstRaypathIndex, int lastRaypathIndex, Point2d pos) {
		double minDistance = Double.POSITIVE_INFINITY;
		final Match match = new Match();
		
		for (int shotIndex : MathUtil.range(firstRaypathIndex, lastRaypathIndex)) {
			final RayPath3D raypath = raypathList.get(shotIndex);
			// Null entries in the list are skipped rather than failing the search.
			if (raypath != null) {
				for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
					final double startTime = raypath.startTime(segmentIndex);
					final double endTime = raypath.endTime(segmentIndex);
					final Point2d origin = new Point2d(raypath.startX(segmentIndex), raypath.startZ(segmentIndex));
					final Point2d ext = new Point2d(raypath.endX(segmentIndex), raypath.endZ(segmentIndex));
					final Segment2d segment = new Segment2d(origin, ext);
					// Clamping keeps the projected point on the segment itself, so a pointer
					// beyond an end measures distance to that end point.
					final double alpha = MathUtil.clamp(GeomUtils.getAplhaPos(segment, pos), 0d, 1d);
					final double distance = GeomUtils.getDistance(segment.getBarycentre(1 - alpha), pos);
					// Strict comparison means that on a tie the earliest raypath and segment
					// scanned win.
					if (distance < minDistance) {
						minDistance = distance;
						match.raypathIndex = shotIndex;
						// Time is interpolated linearly along the segment: startTime 2, endTime 4
						// and alpha 0.25 give 2.5.
						match.time = startTime + alpha * (endTime - startTime);
					}
				}
			}
		}

		
		return match;
	}

	
	/**
	 * Computes the position at the end time of the last segment, which serves as the label anchor.
	 * It yields null while there is no raypath and is recomputed when the raypath node changes.
	 */
	private static class RaypathLastPointNode extends AComputeNode<Point2d> {
		
		private final IRONode<RayPath> raypathNode;

		
		public RaypathLastPointNode(IRONode<RayPath> raypathNode)
		{
			super(Point2d.class, raypathNode);
			this.raypathNode = raypathNode;
		}

		@Override
		protected Point2d computePropertyValue() {
			final RayPath raypath = raypathNode.getValue();
			if (raypath == null)
			{
				return null;
			}
			
			// Expects at least one segment, since the last segment is read at index segCount - 1.
			final int segCount = raypath.getNbSegments();
			final double endTime = raypath.endTime(segCount - 1);
			return raypath.getPosition(endTime);
		}
	}
	
	
	/**
	 * Two-way bridge between the global raypath index and the shot index within the current skew.
	 * It is recomputed from its four inputs, and writes go back to the shot index node.
	 */
	private static class RaypathIndexNode extends AComputeNode<Integer> {
		private final INode<Integer> shotIndexNode;
		private final IRONode<Integer> skewIndexNode;
		private final IRONode<Integer> skewCountNode;
		private final IRONode<Integer> raypathCountNode;
		private final CursorBehaviourUtil.ICursorCallBack callBack;
		
		
		public RaypathIndexNode(INode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, IRONode<Integer> raypathCountNode, CursorBehaviourUtil.ICursorCallBack callBack) {
			super(Integer.class);
			
			this.shotIndexNode = shotIndexNode;
			this.skewIndexNode = skewIndexNode;
			this.skewCountNode = skewCountNode;
			this.raypathCountNode = raypathCountNode;
			this.callBack = callBack;
			
			addDependency(shotIndexNode);
			addDependency(skewIndexNode);
			addDependency(skewCountNode);
			addDependency(raypathCountNode);
		}

		// Raypaths are grouped by skew: global index = skew offset + shot index
		@Override
		protected Integer computePropertyValue() {
			final int skewIndex = skewIndexNode.getValue();
			final int skewCount = skewCountNode.getValue();
			final int raypathCount = raypathCountNode.getValue();
			final int shotIndex = shotIndexNode.getValue();
			// For example, skewIndex 2 with 12 raypaths and 3 skews gives an offset of 2 * 4 = 8,
			// so shot 1 maps to raypath 9.
			return skewIndex * (raypathCount / skewCount) + shotIndex;
		}

		@Override
		public void setValue(Integer raypathIndex) {
			final int skewIndex = skewIndexNode.getValue();
			final int skewCount = skewCountNode.getValue();
			final int raypathCount = raypathCountNode.getValue();
			final int value = raypathIndex - skewIndex * (raypathCount / skewCount);
			shotIndexNode.setValue(value);
			callBack.dragOnCursorType(EnumDimension.Shot, value);
		}
		
	}


	private final IRONode<RayPath> projectedRaypathNode;
	private final IRONode<Boolean> raypathHighlightNode;
	private final IRONode<Boolean> raypathVisibleNode;
	private final IRONode<Boolean> raypathCursorLabelVisibleNode;
	private final IListRONode<Segment2d> raypathSegmentListNode;	
	private final IRONode<Font> shotFontNode;
	private final IRONode<Point2d> shotLabelPositionNode;
	private final IRONode<String[]> shotLabelTextNode;
	/**
	 * Global index of the shown raypath, written by the grab handler during drags.
	 */
	private final INode<Integer> raypathIndexNode;
	

	/**
	 * Wires the model nodes into two sub-graphics: the raypath line and the end label. The shot
	 * provider supplies the selection, editability, value and unit used by both.
	 */
	public RaypathCursorGrObj2(final IRaypathCursorGrObjNodeProvider firstRaypathProvider,
							  final ICursorGrObjNodeProvider second1Provider,
							  final ICursorGrObjNodeProvider second2Provider,
							  final ICursorGrObjNodeProvider shotCursorNodeProvider,
							  final IRONode<Boolean> visibleNode,
							  final IRONode<Integer> skewIndexNode,
							  final IRONode<Integer> skewCountNode,
							  final CursorBehaviourUtil.ICursorCallBack callBack,
							  final boolean isFtp,
							  final IRONode<Boolean> cursorLabelVisibleNode) {
		final INode<Integer> shotIndexNode = firstRaypathProvider.getRaypathIndexNode();
		final IListRONode<RayPath3D> raypathListNode = firstRaypathProvider.getLimitedRaypathListNode();
		final IRONode<Color> raypathColorNode = firstRaypathProvider.getColorNode();
		final IRONode<Color> raypathColorBisNode = firstRaypathProvider.getColorBisNode();
		
		final IAdjustableNode<Double> shotValueNode = shotCursorNodeProvider.getValueNode();
		final INode<Boolean> shotSelectedNode = shotCursorNodeProvider.getSelectedNode();
		final IRONode<Boolean> shotSelectableNode = shotCursorNodeProvider.getSelectableNode();
		final IRONode<Boolean> shotEditableNode = shotCursorNodeProvider.getEditableNode();
		final IImpactUnitNode shotUnitNode = shotCursorNodeProvider.getUnitNode();
				
		// Fixed one-pixel stroke for the raypath line.
		final IRONode<java.awt.Stroke> strokeNode =  NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1f));
		
		//  Modèles
		raypathIndexNode = new RaypathIndexNode(shotIndexNode, skewIndexNode, skewCountNode, raypathListNode.getSizeNode(), callBack);
		
		// The raypath shown is the list element at the derived global index, so it follows both
		// shot and skew changes.
		final IRONode<RayPath3D> raypathNode = new ListElementRONode<RayPath3D>(RayPath3D.class, raypathListNode, raypathIndexNode);
		// Projection onto the X-Z plane, the same plane pickRaypath measures distances in.
		final IRONode<IRaypathProjector> projectorNode = NodeFactory.getInstance().createExternalNode((IRaypathProjector) RayPath3D::getProjectionXZ);
		
		// le RayPath projective
		this.projectedRaypathNode = new ProjectedRaypathNode(raypathNode, projectorNode) {
			{
				addToInternal(raypathNode);
				addToInternal(projectorNode);
			}
		};
		
		// Set while the raypath is being dragged
		final INode<Boolean> shotAdjustingNode = NodeFactory.getInstance().createExternalNode(false);
		
		// Highlighted while the shot is selected or while a drag is in progress.
		this.raypathHighlightNode = new BooleanOrNode(shotSelectedNode, shotAdjustingNode);
		this.raypathVisibleNode = new BooleanAndNode(firstRaypathProvider.getVisibleNode(), visibleNode);
		// The label appears only when the raypath itself is visible and the label flag is on.
		this.raypathCursorLabelVisibleNode = new BooleanAndNode(raypathVisibleNode, cursorLabelVisibleNode);
		this.raypathSegmentListNode = new RaypathSegmentListNode(projectedRaypathNode);
		
		final MultiSegmentGrObj raypathGrObj = new MultiSegmentGrObj(raypathSegmentListNode, raypathColorNode, raypathColorBisNode, strokeNode, raypathHighlightNode, raypathVisibleNode);
		// A plain click goes to the shot's selection state, while press-and-drag goes to the grab
		// handler.
		raypathGrObj.setClickHandler(new SelectionClickHandler(shotSelectedNode, shotSelectableNode));
		raypathGrObj.setGrabHandler(new ShotAngleGrabHandler(raypathListNode, raypathIndexNode, skewIndexNode, skewCountNode, shotAdjustingNode, shotEditableNode, shotSelectedNode));
		
		addSubGrObj(raypathGrObj, NodeFactory.getInstance().createExternalNode(1));

		// Text draw
		this.shotFontNode = NodeFactory.getInstance().createExternalNode(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12));
		
		
		// Label anchored at the end point of the projected raypath.
		this.shotLabelPositionNode = new RaypathLastPointNode(projectedRaypathNode);

		// Label text is built from the shot cursor's value and its unit.
		this.shotLabelTextNode = new CursorLabelTextNode(shotValueNode, shotUnitNode);
		
		
		
		// When isFtp is true no label is added, and only the raypath line is drawn.
		if (!isFtp) {	
			final LabelGrObj labelGrObj = new LabelGrObj(shotLabelPositionNode, shotLabelTextNode, raypathColorNode,  shotFontNode, raypathCursorLabelVisibleNode, raypathHighlightNode);
			addSubGrObj(labelGrObj);
		}
		
	}
}
