/*
 * Builds the sister region of interest shown in the Vrai view when the master region lives in a
 * Specimen view, as nodes that recompute when their dependencies change. Three nested factories
 * each take the master view context. The instance factory builds a polygon node, the visibility
 * factory gates on the scan cursor, and the locked factory wraps the master locked node. The
 * polygon node clamps each raypath's start and end to the master time intervals. It then cuts out
 * the raypaths of the selected shots within the current skew's block and traces their swept area
 * plus the start and end points of the middle shot.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.CaptureRoiVisibilityAdapter;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewSpecimenContext;
import fr.privenex.impact.roi.instance.CaptureRoiPolygonInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Regroup the factory and double node for the sister Vrai from Specimen.
 * 
 */
public final class CaptureRoiSisterFromSpecimenToVraiUtil {

	private CaptureRoiSisterFromSpecimenToVraiUtil() {
	}

	/**
	 * Only accepts a Specimen master context, because the time and shot interval nodes it wires
	 * into the polygon node exist only on that type.
	 */
	public static class CaptureRoiSisterFromSpecimenToVraiInstanceFactory implements
			CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<ICaptureRoiInstance> buildInstance(final ICaptureRoiViewContext masterViewContext,
				final ICaptureRoiIdentifiant view) {
			ICaptureRoiViewSpecimenContext masterViewSpecimenContext = null;
			if (masterViewContext instanceof ICaptureRoiViewSpecimenContext) {
				masterViewSpecimenContext = (ICaptureRoiViewSpecimenContext) masterViewContext;
			}
			// Any other context type, or null, fails at build time with a bare RuntimeException
			// rather than producing a node.
			if (masterViewSpecimenContext == null) {
				throw new RuntimeException();
			}

			// The shot interval type is passed as a constant Extensible external node rather than
			// read from the master's axis context.
			return new CaptureRoiPolygoneInstanceNode(masterViewContext,
					masterViewSpecimenContext.getTimeIntervalNode(),
					masterViewSpecimenContext.getShotIntervalNode(), NodeFactory
							.getInstance().createExternalNode(
									ICaptureAxisContext.TypeInterval.Extensible));
		}
	}

	/**
	 * Visibility is the master region's visibility further gated by whether the scan cursor
	 * position lies in the master scan interval.
	 */
	public static class CaptureRoiSisterFromSpecimenToVraiVisibilityFactory implements
			CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<Boolean> buildVisibility(final ICaptureRoiViewContext masterViewContext,
				final ICaptureRoiIdentifiant view) {
			ICaptureRoiViewSpecimenContext masterViewSpecimenContext = null;
			if (masterViewContext instanceof ICaptureRoiViewSpecimenContext) {
				masterViewSpecimenContext = (ICaptureRoiViewSpecimenContext) masterViewContext;
			}
			if (masterViewSpecimenContext == null) {
				throw new RuntimeException();
			}
			List<IRONode<Boolean>> list = new ArrayList<IRONode<Boolean>>();
			// Scan is the only dimension checked here, so moving the shot or time cursors never
			// hides the sister.
			list.add(new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode(
					masterViewSpecimenContext.getScanIntervalNode(), masterViewContext.getRaypathContext().getPositionNode(EnumDimension.Scan)));
			return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode(list, masterViewContext.getRoiMaster()
					.getVisibilityNode());
		}
	}

	/**
	 * Both interval types handed to the locked node are fixed constants, so locking depends only
	 * on the master locked node and these fixed values.
	 */
	public static class CaptureRoiSisterFromSpecimenToVraiLockedFactory implements
			CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<Boolean> build(final ICaptureRoiViewContext masterViewContext,
				final ICaptureRoiIdentifiant view) {
			return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(), NodeFactory.getInstance()
					.createExternalNode(ICaptureAxisContext.TypeInterval.Fixed), NodeFactory.getInstance()
					.createExternalNode(ICaptureAxisContext.TypeInterval.Fixed));
		}
	}

	/**
	 * Computes the polygon instance from the projected raypaths, their clamped start and end
	 * abscissas, and the master shot interval, recomputing whenever any dependency changes.
	 */
	private static class CaptureRoiPolygoneInstanceNode extends
			AComputeNode<ICaptureRoiInstance> {

		/**
		 * Skew index and count are read once from the view identifier at construction and are not
		 * observed afterwards.
		 */
		private final int skewIndex;
		private final int skewCount;
		private final IListRONode<RayPath> raypathListNode;
		private final IListRONode<Double> startListNode;
		private final IListRONode<Double> endListNode;
		private final IRONode<CaptureInterval1D> shotIntervalNode;

		
		public CaptureRoiPolygoneInstanceNode(
				final ICaptureRoiViewContext captureRoiViewContext,
				final IRONode<CaptureMultiInterval1D> timeIntervalNode,
				final IRONode<CaptureInterval1D> shotIntervalNode,
				final IRONode<ICaptureAxisContext.TypeInterval> shotTypeIntervalNode) {

			super(ICaptureRoiInstance.class);
			this.skewIndex = captureRoiViewContext.getIdentifiantView().getSkewId();
			this.skewCount = captureRoiViewContext.getIdentifiantView().getSkewCount();
			this.shotIntervalNode = shotIntervalNode;

			final CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
					captureRoiViewContext.getRaypathContext().getCoordSystemNode());

			// Raypaths are projected into the view's coordinate system, so polygon points come out
			// in display coordinates.
			this.raypathListNode = new ProjectedRaypathListNode(captureRoiViewContext
					.getRaypathContext().getLimitedRaypathListNode(),
					coordSystemRaypathProjectorNode);

			// Start abscissas per raypath, in the same order as the raypath start list, so index i
			// still matches raypath i.
			this.startListNode = new AComputeListNode<Double>() {
				{
					addDependencies(captureRoiViewContext.getRaypathContext().getStartListNode());
					addDependencies(timeIntervalNode);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					final ObservableListCore<Double> startListNode = new ObservableListCore<Double>();

					final CaptureMultiInterval1D captureInterval1D = timeIntervalNode.getValue();
					final List<Double> startList = captureRoiViewContext.getRaypathContext()
							.getStartListNode().getValue();
					Iterator<CaptureInterval1D> it = captureInterval1D.iterator();

					// The time intervals are cycled over the raypaths when there are fewer of them
					for (final Double start : startList) {
						// If the time multi-interval is empty the iterator never yields, and each
						// raypath is paired with an invalid interval.
						CaptureInterval1D inter = CaptureInterval1D.buildInvalid();
						if (it.hasNext()) {
							inter = it.next();
						} else {
							it = captureInterval1D.iterator();
							if (it.hasNext()) {
								inter = it.next();
							}
						}

						// Takes the later of the interval start and the raypath start, e.g.
						// interval [12, 40] and raypath start 5 give 12.
						startListNode.add(Math.max(inter.getMin(), start));
					}
					return startListNode;
				}
			};

			// Mirror of the start list: the same interval cycling pairs each raypath end with one
			// time interval, keeping the earlier of the two ends.
			this.endListNode = new AComputeListNode<Double>() {
				{
					addDependencies(captureRoiViewContext.getRaypathContext().getEndListNode());
					addDependencies(timeIntervalNode);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					final ObservableListCore<Double> endListNode = new ObservableListCore<Double>();

					final CaptureMultiInterval1D captureInterval1D = timeIntervalNode.getValue();
					final List<Double> endList = captureRoiViewContext.getRaypathContext()
							.getEndListNode().getValue();
					Iterator<CaptureInterval1D> it = captureInterval1D.iterator();

					for (final Double end : endList) {
						CaptureInterval1D inter = CaptureInterval1D.buildInvalid();
						if (it.hasNext()) {
							inter = it.next();
						} else {
							it = captureInterval1D.iterator();
							if (it.hasNext()) {
								inter = it.next();
							}
						}

						// For example, interval [12, 40] and raypath end 55 give 40, so the traced
						// segment stays inside the time window.
						endListNode.add(Math.min(inter.getMax(), end));
					}
					return endListNode;
				}
			};

			// The derived start and end lists must be dependencies, or time interval changes would
			// not reach the polygon.
			this.addDependencies(startListNode);
			this.addDependencies(endListNode);

			this.addDependencies(shotIntervalNode);
			this.addDependencies(shotTypeIntervalNode);

			// Both the raw limited list and its projection are observed, so a coordinate system
			// change alone also triggers recomputation.
			this.addDependencies(captureRoiViewContext.getRaypathContext()
					.getLimitedRaypathListNode());
			this.addDependencies(this.raypathListNode);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected ICaptureRoiInstance computePropertyValue() {
			final List<RayPath> raypathList = this.raypathListNode.getValue();
			final List<Double> startList = this.startListNode.getValue();
			final List<Double> endList = this.endListNode.getValue();

			final CaptureInterval1D captureInterval1D = this.shotIntervalNode
					.getValue();
			// An invalid shot interval yields an empty instance with no polygons and no start or
			// end points.
			if (captureInterval1D.isInvalid()) {
				return CaptureRoiPolygonInstance.buildEmpty();
			}

			// Clamp the shot range to the block of raypaths of this skew
			final int shotCount = raypathList.size() / skewCount;
			// Raypaths are assumed grouped by skew in equal blocks; with 100 raypaths and
			// skewCount 4, shotCount is 25 and skew 2 owns indices 50 to 74.
			int fromIndexSk = skewIndex * shotCount;
			int toIndexSk = skewIndex * shotCount + shotCount;

			int fromIndexTmp = fromIndexSk + (int) captureInterval1D.getMin();
			// The shot interval is inclusive, so one is added to get an exclusive end; shots 3 to
			// 10 in that block give indices 53 to 61.
			int toIndexTmp = fromIndexSk + (int) captureInterval1D.getMax() +1;
			boolean valid = true;
			// The range is rejected only when it lies entirely before the block or entirely past
			// its end, e.g. shots -5 to -2 give 45 to 48, both below 50.
			if (fromIndexTmp < fromIndexSk && toIndexTmp < fromIndexSk)
				valid = false;
			if (fromIndexTmp >= toIndexSk && toIndexTmp > toIndexSk)
				valid = false;

			// A range overlapping the block is clamped into it, so the sublists below stay within
			// this skew's raypaths.
			if (fromIndexTmp < fromIndexSk)
				fromIndexTmp = fromIndexSk;
			if (fromIndexTmp >= toIndexSk)
				fromIndexTmp = toIndexSk - 1;

			if (toIndexTmp < fromIndexSk)
				toIndexTmp = fromIndexSk;
			if (toIndexTmp > toIndexSk)
				toIndexTmp = toIndexSk;

			final int fromIndex = fromIndexTmp;
			final int toIndex = toIndexTmp;

			final ObservableListCore<Polygon> polygonList = new ObservableListCore<Polygon>();

			CapturePoint2D capturePoint2DStart = CapturePoint2D.buildInvalid();
			CapturePoint2D capturePoint2DEnd = CapturePoint2D.buildInvalid();
			// Start and end lists may briefly differ in size from the raypath list while
			// dependencies update; on mismatch the instance stays without polygons and with
			// invalid points.
			if (startList.size() == raypathList.size() && 
				endList.size() == raypathList.size() && valid) {
				// The area is traced only over the selected raypaths, each bounded by its own
				// clamped start and end.
				CaptureRoiSisterFromIndexToVraiUtil.computeSScanArea(raypathList.subList(fromIndex, toIndex),
						startList.subList(fromIndex, toIndex), endList.subList(fromIndex, toIndex), polygonList);

				// The middle shot is offset by fromIndexSk and clamped to this skew's block.
				int shotMiddle = fromIndexSk + (int) captureInterval1D.getMiddle();
				if ( shotMiddle < fromIndexSk )
					shotMiddle = fromIndexSk;
				if (shotMiddle >= toIndexSk)
					shotMiddle = toIndexSk - 1;

				// The middle shot gives the start and end markers of the instance, taken at its
				// clamped abscissas along the ray.
				final RayPath ray = raypathList.get(shotMiddle);
				final double start = startList.get(shotMiddle);
				final double end = endList.get(shotMiddle);
	
				Point2d ptStart = ray.getPosition(start);
				// A null position leaves the matching point invalid rather than failing the whole
				// computation.
				if (ptStart != null) {
					capturePoint2DStart = new CapturePoint2D(ptStart.getX(), ptStart.getY());
				}
				Point2d ptEnd = ray.getPosition(end);
				if (ptEnd != null) {
					capturePoint2DEnd = new CapturePoint2D(ptEnd.getX(), ptEnd.getY());
				}
			}
			// polygonList may be empty here when the range was rejected or sizes differed, while
			// both points stay invalid.
			return CaptureRoiPolygonInstance.build(polygonList, capturePoint2DStart, capturePoint2DEnd, ICaptureRoiPolygonInstance.EMPTY);
		}

	}

}
