/*
 * Builds reactive nodes that give a sister view its ROI instance, its visibility flag and its
 * locked flag, all derived from a master view context. The instance factory returns either a
 * polygon node built from raypaths clipped by the soundpath and shot intervals, or a rectangle
 * whose X interval comes from an axis context and whose Y interval comes from that polygon's
 * bounding box. CaptureRoiPolygoneInstanceNode keeps only the raypaths of the current skew,
 * narrows them to the shot interval, and outlines them with computeSScanArea; otherwise it returns
 * a segment through the middle shot. Its settable callback writes picked times back into the time
 * interval node, which feeds the clamped start and end lists this node depends on.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.CaptureRoiVisibilityAdapter;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureAxisContext.TypeInterval;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.CaptureRoiPolygonInstance;
import fr.privenex.impact.roi.instance.CaptureRoiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static nested factories and a static helper; the private constructor prevents
 * instantiation.
 */
public final class CaptureRoiSisterFromIndexToVraiUtil {
	private CaptureRoiSisterFromIndexToVraiUtil() {
	}

	/**
	 * Chooses the instance form from which cursor axes have an axis context in the master view:
	 * none gives a polygon, X only gives a rectangle, and Y only or both throw
	 * UnsupportedOperationException.
	 */
	public static class CaptureRoiSisterFromIndexToVraiInstanceFactory implements CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {
		@Override
		public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification) {
			// An axis context counts as present when getAxisContext returns non-null for the
			// cursor's dimension type.
			boolean axisContextExistOnX = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorXType()) != null;
			boolean axisContextExistOnY = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorYType()) != null;

			if (axisContextExistOnX && axisContextExistOnY)
				throw new UnsupportedOperationException();
			else if (axisContextExistOnX) {
				// X-only case: the rectangle's X interval follows this axis context and its Y
				// interval follows the polygon computed below.
				ICaptureAxisContext axisContextOnX = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorXType());
				//polygon
				ICaptureAxisContext soundPathContext = masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
				// The shot axis context supplies both the shot interval and its interval type; the
				// polygon node uses that type to choose between polygon and segment output.
				ICaptureAxisContext shotContext = masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Shot);
				// The time interval is built writable because the polygon's settable callback
				// writes picked times into it; the shot interval only needs read access.
				INode<CaptureInterval1D> timeIntervalNode = CaptureRoiSisterInstanceUtil.buildIntervalNode(masterViewContext, soundPathContext);
				IRONode<CaptureInterval1D> shotIntervalNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, shotContext);
				CaptureRoiPolygoneInstanceNode roiPolygoneInstanceNode = new CaptureRoiPolygoneInstanceNode(masterViewContext, timeIntervalNode,
						shotIntervalNode, shotContext.getTypeIntervalNode());

				IRONode<CaptureInterval1D> intervalXNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, axisContextOnX);
				// Y interval read from the polygon's bounding box: Distance takes the X extent and
				// Depth the Y extent, so a box with x 10..40 and y 2..5 gives [10,40] for
				// Distance. A null instance yields an invalid interval, and any other Y type
				// throws.
				IRONode<CaptureInterval1D> intervalYNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, roiPolygoneInstanceNode) {
					@Override
					protected CaptureInterval1D computePropertyValue() {
						ICaptureRoiInstance instance = roiPolygoneInstanceNode.getValue();
						if (instance == null)
							return CaptureInterval1D.buildInvalid();
						else if (identification.getCursorYType() == EnumDimension.Distance)
							return new CaptureInterval1D(instance.getBoundingBox().getXMin(), instance.getBoundingBox().getXMax());
						else if (identification.getCursorYType() == EnumDimension.Depth)
							return new CaptureInterval1D(instance.getBoundingBox().getYMin(), instance.getBoundingBox().getYMax());
						else
							throw new UnsupportedOperationException();

					}
				};
				// Combines the axis-driven X interval and the polygon-driven Y interval into one
				// read-only rectangle node.
				return new CaptureRoiSisterInstanceUtil.CaptureRoiRORectangleInstanceNode(intervalXNode, intervalYNode);
			} else if (axisContextExistOnY) {
				throw new UnsupportedOperationException();
			} else {
				//polygon
				ICaptureAxisContext soundPathContext = masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
				// Neither cursor axis has a context, so the polygon node itself is returned, built
				// the same way as in the X-only branch.
				ICaptureAxisContext shotContext = masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Shot);
				INode<CaptureInterval1D> timeIntervalNode = CaptureRoiSisterInstanceUtil.buildIntervalNode(masterViewContext, soundPathContext);
				IRONode<CaptureInterval1D> shotIntervalNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, shotContext);
				return new CaptureRoiPolygoneInstanceNode(masterViewContext, timeIntervalNode, shotIntervalNode, shotContext.getTypeIntervalNode());
			}
		}
	}

	/**
	 * Visibility depends on every axis context that is not a cursor axis, soundpath or shot and
	 * whose interval type is Fixed, Extensible, dimX or dimY, combined with the master's
	 * visibility node.
	 */
	static public class CaptureRoiSisterFromIndexToVraiVisibilityFactory implements CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {
		@Override
		public INode<Boolean> buildVisibility(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
			List<IRONode<Boolean>> list = new ArrayList<IRONode<Boolean>>();
			// The filter reads the current values of the type and interval-type nodes once, when
			// the visibility node is built.
			for (ICaptureAxisContext captureAxisContext : masterViewContext.getRoiAxisContext()) {
				if (captureAxisContext.getTypeNode().getValue() != view.getCursorXType() && captureAxisContext.getTypeNode().getValue() != view
						.getCursorYType()
						&& captureAxisContext.getTypeNode().getValue() != EnumDimension.Soundpath
						&& captureAxisContext.getTypeNode().getValue() != EnumDimension.Shot
						&& (captureAxisContext.getTypeIntervalNode().getValue() == TypeInterval.Fixed || captureAxisContext.getTypeIntervalNode().getValue
								() == TypeInterval.Extensible || captureAxisContext.getTypeIntervalNode().getValue() == TypeInterval.dimX
						|| captureAxisContext.getTypeIntervalNode().getValue() == TypeInterval.dimY)) {
					// A valid context compares the current position against its interval;
					// otherwise the current position is compared against the fixed position.
					if (captureAxisContext.isValidNode().getValue())
						list.add(new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode(captureAxisContext.getIntervalNode(), captureAxisContext.getCurrentPositionNode()));
					else
						list.add(new CaptureRoiVisibilityAdapter.VisibilityPointAdapterNode(captureAxisContext.getCurrentPositionNode(), captureAxisContext.getFixedPositionNode
								()));

				}
			}
			// The adapter receives both the per-axis nodes collected above and the master ROI's
			// visibility node.
			return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode(list, masterViewContext.getRoiMaster().getVisibilityNode());
		}
	}

	/**
	 * Builds the locked state for a sister view from the master's locked node and the shot
	 * interval type.
	 */
	public static class CaptureRoiSisterFromIndexToVraiLockedFactory implements CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {
		@Override
		public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
			ICaptureAxisContext shotContext = masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Shot);

			// A fixed shot interval pins both axes as Fixed no matter which view type asks.
			if (shotContext.getTypeIntervalNode().getValue() == TypeInterval.Fixed) {
				return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(),
						NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed),
						NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed));
			} else {
				// TopView, TopViewCyl, SideView and DScanBalMecTpsCumul also pin both axes as
				// Fixed; any other view type reuses the master's locked node unchanged.
				if (view.getViewType() == ViewType.TopView || view.getViewType() == ViewType.TopViewCyl)
					return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed));
				else if (view.getViewType() == ViewType.SideView)
					return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed));
				else if (view.getViewType() == ViewType.DScanBalMecTpsCumul)
					return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed),
							NodeFactory.getInstance().createExternalNode(TypeInterval.Fixed));
				else
					return masterViewContext.getLockedNode();
			}
		}
	}

	/**
	 * Computes the sister ROI instance, as a polygon or a segment in the XZ projection, from the
	 * raypaths of one skew.
	 */
	public static class CaptureRoiPolygoneInstanceNode extends AComputeNode<ICaptureRoiInstance> {

		/**
		 * Raypaths of every skew, stored one block after another; the skew index and count below
		 * pick one block.
		 */
		private final IListRONode<RayPath3D> raypathListNode;

		/**
		 * Per-raypath start times, each raised to at least the time interval minimum.
		 */
		private final IListRONode<Double> startListNode;

		/**
		 * Per-raypath end times, each lowered to at most the time interval maximum.
		 */
		private final IListRONode<Double> endListNode;
		private final IRONode<CaptureInterval1D> shotIntervalNode;
		/**
		 * Writable so the polygon's settable callback can push a new time range into it.
		 */
		private final INode<CaptureInterval1D> timeIntervalNode;
		private final IRONode<TypeInterval> shotTypeIntervalNode;
		/**
		 * Position of this view's block in the raypath list; paired with skewCount to split the
		 * list into equal blocks.
		 */
		private final int skewIndex;
		private final int skewCount;
		/**
		 * Master ROI instance; read to tell whether the master is a segment when the shot interval
		 * has zero width.
		 */
		private final IRONode<ICaptureRoiInstance> roiInstanceNode;

		public CaptureRoiPolygoneInstanceNode(final ICaptureRoiViewContext captureRoiViewContext, final INode<CaptureInterval1D> timeIntervalNode,
				final IRONode<CaptureInterval1D> shotIntervalNode, final IRONode<TypeInterval> shotTypeIntervalNode) {
			super(ICaptureRoiInstance.class);
			this.roiInstanceNode = captureRoiViewContext.getRoiInstanceNode();
			this.skewIndex = captureRoiViewContext.getIdentifiantView().getSkewId();
			this.skewCount = captureRoiViewContext.getIdentifiantView().getSkewCount();
			this.timeIntervalNode = timeIntervalNode;
			this.shotIntervalNode = shotIntervalNode;
			this.shotTypeIntervalNode = shotTypeIntervalNode;
			this.raypathListNode = captureRoiViewContext.getRaypathContext().getLimitedRaypathListNode();
			// Clamps each raypath start from below by the time interval minimum; with minimum 2.0
			// and starts [1.5, 3.0] the list becomes [2.0, 3.0].
			this.startListNode = new AComputeListNode<Double>() {
				{
					addDependencies(captureRoiViewContext.getRaypathContext().getStartListNode());
					addDependencies(timeIntervalNode);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					ObservableListCore<Double> startListNode = new ObservableListCore<Double>();
					CaptureInterval1D captureInterval1D = timeIntervalNode.getValue();
					List<Double> startList = captureRoiViewContext.getRaypathContext().getStartListNode().getValue();
					for (Double start : startList) {
						startListNode.add(Math.max(captureInterval1D.getMin(), start));
					}
					return startListNode;
				}
			};
			// Clamps each raypath end from above by the time interval maximum; with maximum 4.0
			// and ends [5.0, 3.5] the list becomes [4.0, 3.5].
			this.endListNode = new AComputeListNode<Double>() {
				{
					addDependencies(captureRoiViewContext.getRaypathContext().getEndListNode());
					addDependencies(timeIntervalNode);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					ObservableListCore<Double> endListNode = new ObservableListCore<Double>();
					CaptureInterval1D captureInterval1D = timeIntervalNode.getValue();
					List<Double> endList = captureRoiViewContext.getRaypathContext().getEndListNode().getValue();
					for (Double end : endList) {
						endListNode.add(Math.min(captureInterval1D.getMax(), end));
					}
					return endListNode;
				}
			};

			// Every input read in computePropertyValue is registered here, so a change to any of
			// them marks this node for recomputation.
			addDependencies(startListNode);
			addDependencies(endListNode);
			addDependencies(shotIntervalNode);
			addDependencies(shotTypeIntervalNode);
			addDependencies(captureRoiViewContext.getRaypathContext().getLimitedRaypathListNode());
			addDependencies(roiInstanceNode);
		}

		@Override
		protected ICaptureRoiInstance computePropertyValue() {
			// The start and end lists may lag behind the raypath list, so their sizes are compared
			// to it before any indexed access.
			List<RayPath3D> raypathList = raypathListNode.getValue();
			List<Double> startList = startListNode.getValue();
			List<Double> endList = endListNode.getValue();
			CaptureInterval1D captureInterval1D = shotIntervalNode.getValue();

			//skew
			int shotCount = raypathList.size() / skewCount;
			// Block bounds for the current skew: 12 raypaths with skewCount 3 give shotCount 4, so
			// skewIndex 1 covers indices 4 to 7 and toIndexSk is 8. Integer division drops any
			// remainder, and a skewCount of zero throws ArithmeticException.
			int fromIndexSk = skewIndex * shotCount;
			int toIndexSk = skewIndex * shotCount + shotCount;

			// Polygon output is chosen when the shot interval is not Fixed and either has a
			// nonzero width or the master ROI is not a segment; every other case falls through to
			// the segment below.
			if (shotTypeIntervalNode.getValue() != TypeInterval.Fixed && (captureInterval1D.getDelta() != 0 || roiInstanceNode.getValue()
					.getTypeRoi() != CaptureTypeRoi.Segment)) {
				// Shot interval bounds are offsets inside the skew block, truncated to int, and
				// the +1 makes the maximum inclusive: block 4..8 with interval [1.0, 2.0] gives
				// from 5 and to 7, so shots 5 and 6.
				int fromIndexTmp = fromIndexSk + (int) captureInterval1D.getMin();
				int toIndexTmp = fromIndexSk + (int) captureInterval1D.getMax() + 1;

				// Marked invalid when the whole range lies before the block or entirely past its
				// end; clipping still runs, but no polygon is built for it.
				boolean valid = true;
				if (fromIndexTmp < fromIndexSk && toIndexTmp < fromIndexSk)
					valid = false;
				if (fromIndexTmp >= toIndexSk && toIndexTmp > toIndexSk)
					valid = false;
				//clip
				if (fromIndexTmp < fromIndexSk)
					fromIndexTmp = fromIndexSk;
				// The from index is kept within [fromIndexSk, toIndexSk-1] and the to index within
				// [fromIndexSk, toIndexSk], so interval [-3, 10] on block 4..8 clips to indices 4
				// through 8 exclusive.
				if (fromIndexTmp >= toIndexSk)
					fromIndexTmp = toIndexSk - 1;
				if (toIndexTmp < fromIndexSk)
					toIndexTmp = fromIndexSk;
				if (toIndexTmp > toIndexSk)
					toIndexTmp = toIndexSk;

				// Final copies so the anonymous settable can capture the clipped range.
				final int fromIndex = fromIndexTmp;
				final int toIndex = toIndexTmp;
				ObservableListCore<Polygon> polygonList = new ObservableListCore<Polygon>();
				CapturePoint2D capturePoint2DStart = CapturePoint2D.buildInvalid();
				CapturePoint2D capturePoint2DEnd = CapturePoint2D.buildInvalid();
				// When the list sizes differ or the range is invalid, the instance still gets
				// built, but with an empty polygon list and invalid endpoints.
				if (startList.size() == raypathList.size() && endList.size() == raypathList.size() && valid) {
					// The three sublists share the same index range, so the ray at position i
					// lines up with start i and end i.
					computeSScanArea(CollectionUtil.transform(raypathList.subList(fromIndex, toIndex), rayPath -> rayPath.getProjectionXZ()),
							startList.subList(fromIndex, toIndex),
							endList.subList(fromIndex, toIndex),
							polygonList);
					//middle
					int shotMiddle = fromIndexSk + (int) captureInterval1D.getMiddle();
					// The middle shot is clamped into the block, and its clipped start and end
					// positions become the polygon's two endpoints.
					if (shotMiddle < fromIndexSk)
						shotMiddle = fromIndexSk;
					if (shotMiddle >= toIndexSk)
						shotMiddle = toIndexSk - 1;
					// A ray without an XZ projection leaves both endpoints invalid.
					RayPath ray = raypathList.get(shotMiddle).getProjectionXZ();
					if (ray != null) {
						double start = startList.get(shotMiddle);
						double end = endList.get(shotMiddle);
						Point2d ptStart = ray.getPosition(start);
						if (ptStart != null)
							capturePoint2DStart = new CapturePoint2D(ptStart.getX(), ptStart.getY());
						Point2d ptEnd = ray.getPosition(end);
						if (ptEnd != null)
							capturePoint2DEnd = new CapturePoint2D(ptEnd.getX(), ptEnd.getY());
					}
				}

				// Maps two picked 2D points to the nearest raypaths between fromIndex and
				// toIndex-1 and stores their times as an ordered interval; when either pick
				// returns a negative index, the time interval is left untouched. The new value
				// updates the start and end lists, so this node recomputes.
				ICaptureRoiPolygonInstance.ICaptureRoiPolygonSettable polygonSettable = new ICaptureRoiPolygonInstance.ICaptureRoiPolygonSettable() {
					@Override
					public void changeIntervalTime(CaptureInterval2D captureInterval2D) {
						Point2d point2d1 = new Point2d(captureInterval2D.getPoint1().getX(), captureInterval2D.getPoint1().getY());
						Point2d point2d2 = new Point2d(captureInterval2D.getPoint2().getX(), captureInterval2D.getPoint2().getY());
						RaypathCursorGrObj2.Match match1 = RaypathCursorGrObj2.pickRaypath(raypathList, fromIndex, toIndex - 1, point2d1);
						RaypathCursorGrObj2.Match match2 = RaypathCursorGrObj2.pickRaypath(raypathList, fromIndex, toIndex - 1, point2d2);
						if (match1.raypathIndex < 0 || match2.raypathIndex < 0) {
							return;
						}
						timeIntervalNode.setValue(new CaptureInterval1D(Math.min(match1.time, match2.time), Math.max(match1.time, match2.time)));
					}
				};
				// Polygon instance carrying the outline, the middle shot's endpoints and the
				// callback that edits the time interval.
				return CaptureRoiPolygonInstance.build(polygonList, capturePoint2DStart, capturePoint2DEnd, polygonSettable);
			}
			//middle
			int shotMiddle = fromIndexSk + (int) captureInterval1D.getMiddle();
			// Segment case: the same middle-shot clamping runs here, but an empty block (shotCount
			// 0) still yields toIndexSk-1, which is -1 for skewIndex 0, so the check below must
			// reject out-of-range indices.
			if (shotMiddle < fromIndexSk)
				shotMiddle = fromIndexSk;
			if (shotMiddle >= toIndexSk)
				shotMiddle = toIndexSk - 1;
			CapturePoint2D capturePoint2DStart = CapturePoint2D.buildInvalid();
			CapturePoint2D capturePoint2DEnd = CapturePoint2D.buildInvalid();
			// Endpoints are read only when the lists line up and the middle index is a real
			// raypath index; otherwise they stay invalid.
			if (startList.size() == raypathList.size() && endList.size() == raypathList.size() && shotMiddle >= 0
					&& shotMiddle < raypathList.size()) {
				RayPath ray = raypathList.get(shotMiddle).getProjectionXZ();
				if (ray != null) {
					double start = startList.get(shotMiddle);
					double end = endList.get(shotMiddle);
					Point2d ptStart = ray.getPosition(start);
					if (ptStart != null)
						capturePoint2DStart = new CapturePoint2D(ptStart.getX(), ptStart.getY());
					Point2d ptEnd = ray.getPosition(end);
					if (ptEnd != null)
						capturePoint2DEnd = new CapturePoint2D(ptEnd.getX(), ptEnd.getY());
				}
			}
			// Segment instance between the middle shot's clipped start and end positions.
			return CaptureRoiSegmentInstance.build(capturePoint2DStart, capturePoint2DEnd);
		}
	}

	/**
	 * Outlines the area swept by the rays between their start and end times as one closed polygon,
	 * appends it to polygonList and returns that list. The first and last rays contribute their
	 * full clipped path, while each interior ray contributes only its start and end points.
	 */
	public static List<Polygon> computeSScanArea(List<RayPath> raypathList,
			List<Double> startTimeList,
			List<Double> endTimeList,
			List<Polygon> polygonList) {
		List<Point2d> firstPointList = new ArrayList<>();
		List<Point2d> lastPointList = new ArrayList<>();
		List<Point2d> startPointList = new ArrayList<>();
		List<Point2d> endPointList = new ArrayList<>();
		// A null ray contributes no points, so a missing first or last ray leaves that side of the
		// outline out.
		for (int rayIndex : MathUtil.count(raypathList.size())) {
			RayPath ray = raypathList.get(rayIndex);
			if (ray == null) {
				continue;
			}
			// Boundary rays add the overlap of each segment's time range with [start, end]; a
			// segment spanning 0..5 with start 2 and end 8 adds the points at 2 and 5. A single
			// ray has index 0 and size-1 together and only fills the first list.
			if (rayIndex == 0 || rayIndex == raypathList.size() - 1) {
				for (int segmentIndex = 0; segmentIndex < ray.getNbSegments(); ++segmentIndex) {
					Double startTime = startTimeList.get(rayIndex);
					Double endTime = endTimeList.get(rayIndex);
					// A null or NaN start or end time skips every segment of that boundary ray.
					if (startTime == null || startTime.isNaN() || endTime == null || endTime.isNaN()) {
						continue;
					}
					double minTime = MathUtil.max(ray.startTime(segmentIndex), startTime);
					double maxTime = MathUtil.min(ray.endTime(segmentIndex), endTime);
					// Segments entirely outside [start, end] give minTime greater than maxTime and
					// are skipped.
					if (minTime <= maxTime) {
						if (rayIndex == 0) {
							Point2d point2d = ray.getPosition(minTime);
							if (point2d != null) {
								firstPointList.add(point2d);
							}
							point2d = ray.getPosition(maxTime);
							if (point2d != null) {
								firstPointList.add(point2d);
							}
						} else {
							Point2d point2d = ray.getPosition(minTime);
							if (point2d != null) {
								lastPointList.add(point2d);
							}
							point2d = ray.getPosition(maxTime);
							if (point2d != null) {
								lastPointList.add(point2d);
							}
						}
					}
				}
			} else {
				// Interior rays give one point on the start side and one on the end side; each
				// point is added only when the position exists.
				Double startTime = startTimeList.get(rayIndex);
				Double endTime = endTimeList.get(rayIndex);
				if (startTime != null && !startTime.isNaN() && endTime != null && !endTime.isNaN()) {
					Point2d point2d = ray.getPosition(startTime);
					if (point2d != null) {
						startPointList.add(point2d);
					}
					point2d = ray.getPosition(endTime);
					if (point2d != null) {
						endPointList.add(point2d);
					}
				}
			}
		}

		// Creates the list of point being the polygon
		List<Point2d> totalPointList = new ArrayList<>();
		// The ring runs along the first ray, forward through the end points, back along the
		// reversed last ray, then back through the reversed start points, so consecutive points
		// follow the outline without crossing.
		totalPointList.addAll(firstPointList);

		totalPointList.addAll(endPointList);
		//lastPointList.reverse
		Collections.reverse(lastPointList);
		totalPointList.addAll(lastPointList);

		//startPointList.reverse
		Collections.reverse(startPointList);
		totalPointList.addAll(startPointList);

		// Three or more points are needed for a polygon; with fewer, polygonList is returned
		// unchanged.
		if (totalPointList.size() > 2) {
			Point2d[] points = totalPointList.toArray(new Point2d[totalPointList.size()]);
			polygonList.add(new Polygon(points));
		}
		return polygonList;
	}
}
