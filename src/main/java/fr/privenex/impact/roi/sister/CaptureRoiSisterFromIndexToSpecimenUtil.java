/*
 * Derives a sister ROI rectangle from a master ROI by tracing raypaths. The master's scan, shot
 * and time intervals choose the raypaths and time spans to keep. Each kept raypath is moved into
 * every scan frame, cut to its time window and projected into 2D, and the bounding box of the
 * projected segment endpoints becomes the rectangle. CaptureRoiSpecimenContextNode does this work
 * as a compute node, built from either an index view context or a vrai view context. The instance
 * factory splits that result into X and Y interval nodes and rebuilds them as a
 * CaptureRoiRectangleInstance, while the visibility and locked factories reuse the master's nodes.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiRaypathContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CaptureRoiSisterFromIndexToSpecimenUtil {
    private CaptureRoiSisterFromIndexToSpecimenUtil() {
    }

    /**
     * Chains three compute nodes on one specimen context node, so the rectangle is rebuilt from
     * the X and Y intervals that the specimen context produces.
     */
    public static class CaptureRoiSisterFromIndexToSpecimenInstanceFactory implements CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

        @Override
        public INode<ICaptureRoiInstance> buildInstance(final ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification) {
            final IRONode<ICaptureRoiSpecimenContext> captureRoiSpecimenContextNode = CaptureRoiSpecimenContextNode.buildFromIndex(masterViewContext, identification);
            IRONode<CaptureInterval1D> intervalXNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiSpecimenContextNode) {
                @Override
                protected CaptureInterval1D computePropertyValue() {
                    // When the specimen context is INVALID, this yields a fresh interval from
                    // CaptureInterval1D.buildInvalid().
                    return captureRoiSpecimenContextNode.getValue().getIntervalOnX();
                }
            };
            IRONode<CaptureInterval1D> intervalYNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiSpecimenContextNode) {
                @Override
                protected CaptureInterval1D computePropertyValue() {
                    return captureRoiSpecimenContextNode.getValue().getIntervalOnY();
                }
            };
            // The rectangle takes its corners in the order x min, y min, x max, y max, so each
            // axis interval supplies one coordinate of each corner.
            return new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, intervalXNode, intervalYNode) {
                @Override
                protected ICaptureRoiInstance computePropertyValue() {
                    CaptureInterval1D x = intervalXNode.getValue();
                    CaptureInterval1D y = intervalYNode.getValue();
                    return CaptureRoiRectangleInstance.build(x.getMin(), y.getMin(), x.getMax(), y.getMax());
                }
            };
        }
    }

    public static class CaptureRoiSisterFromIndexToSpecimenVisibilityFactory implements CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

        @Override
        public INode<Boolean> buildVisibility(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
            // Returns the master's own visibility node rather than a copy, so the sister is shown
            // or hidden together with the master.
            return masterViewContext.getRoiMaster().getVisibilityNode();
        }
    }

    public static class CaptureRoiSisterFromIndexToSpecimenLockedFactory implements CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

        @Override
        public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
            // Combines the master's locked node with two constant external nodes that both hold
            // TypeInterval.Fixed.
            return new CaptureRoiSisterLockedUtil.CaptureLockedNode(
                    masterViewContext.getLockedNode(),
                    NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Fixed),
                    NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Fixed));
        }
    }

    /**
     * Result of tracing the ROI through the specimen: one interval per 2D axis of the projected
     * raypaths.
     */
    public interface ICaptureRoiSpecimenContext {
        CaptureInterval1D getIntervalOnX();

        CaptureInterval1D getIntervalOnY();

        /**
         * Shared sentinel returned when an input interval is invalid or a time window is empty;
         * each getter builds a new invalid interval on every call.
         */
        ICaptureRoiSpecimenContext INVALID = new ICaptureRoiSpecimenContext() {
            @Override
            public CaptureInterval1D getIntervalOnX() {
                return CaptureInterval1D.buildInvalid();
            }

            @Override
            public CaptureInterval1D getIntervalOnY() {
                return CaptureInterval1D.buildInvalid();
            }
        };
    }

    /**
     * Compute node whose value is the 2D bounding box of the projected raypaths. The static
     * builders assemble its input nodes from a view context, and the constructor wraps the start
     * and end time lists so that they are clamped to the time intervals.
     */
    public static class CaptureRoiSpecimenContextNode extends AComputeNode<ICaptureRoiSpecimenContext> {
        private final IListRONode<RayPath3D> raypathListNode;
        private final IListRONode<Double> startListNode;
        private final IListRONode<Double> endListNode;
        private final IRONode<CaptureInterval1D> scanIntervalNode;
        private final IRONode<CaptureInterval1D> shotIntervalNode;
        private final IListRONode<Repere3D> reperes3DNode;
        final IRONode<IRaypathProjector> projectorNode;
        /**
         * Position of the current skew among skewCount blocks of raypaths; both values are taken
         * from the view identifier.
         */
        private final int skewIndex;
        private final int skewCount;
        private final IRONode<CursorConverter<Double>> converterScanNode;

        public static CaptureRoiSpecimenContextNode buildFromIndex(final ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification) {
            // The scan interval decides which scan frames reperes3D holds, so the scan selection
            // is applied here, before the node computes.
            IRONode<CaptureInterval1D> scanIntervaNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Scan));
            IListRONode<Repere3D> reperes3D = masterViewContext.getRaypathContext().buildScanRepere3DNode(scanIntervaNode);
            // The projector depends on the view type and salvo of the sister view, not on those of
            // the master.
            IRONode<IRaypathProjector> projectorNode = CursorGrObjNodeManager.buildRaypathProjectorNode(identification.getViewType(), identification.getSalvoId(), RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getContext());
            IRONode<CaptureInterval1D> timeIntervaNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Soundpath));
            // The same time interval is repeated for every raypath start entry
            final IRONode<CaptureMultiInterval1D> timeMultiIntervaNode = new AComputeNode<CaptureMultiInterval1D>(CaptureMultiInterval1D.class, timeIntervaNode, masterViewContext.getRaypathContext().getStartListNode().getSizeNode()) {
                @Override
                protected CaptureMultiInterval1D computePropertyValue() {
                    // The size is read again inside the computation, so the number of copies
                    // follows the current length of the start list.
                    int size = masterViewContext.getRaypathContext().getStartListNode().getSizeNode().getValue();
                    List<CaptureInterval1D> interval1Ds = new ArrayList<>();
                    CaptureInterval1D captureInterval1D = timeIntervaNode.getValue();
                    for (int i = 0; i < size; i++) {
                        interval1Ds.add(new CaptureInterval1D(captureInterval1D.getMin(), captureInterval1D.getMax()));
                    }
                    return new CaptureMultiInterval1D(interval1Ds);
                }
            };
            return new CaptureRoiSpecimenContextNode(
                    masterViewContext,
                    reperes3D,
                    masterViewContext.getRaypathContext(),
                    projectorNode,
                    timeMultiIntervaNode,
                    CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Scan)),
                    CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Shot)));
        }

        /**
         * Same assembly as buildFromIndex, but the repere list and the time intervals come
         * ready-made from the vrai context, and the shot input is reduced from many intervals to
         * one.
         */
        public static CaptureRoiSpecimenContextNode buildFromVrai(final ICaptureRoiViewVraiContext masterViewContext, ICaptureRoiIdentifiant identification) {
            IRONode<CaptureInterval1D> scanIntervaNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(masterViewContext, masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Scan));
            IListRONode<Repere3D> reperes3D = masterViewContext.getScanRepere3DNode();
            IRONode<IRaypathProjector> projectorNode = CursorGrObjNodeManager.buildRaypathProjectorNode(identification.getViewType(), identification.getSalvoId(), RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getContext());

            final IRONode<CaptureMultiInterval1D> intervalMultiShotNode = masterViewContext.getShotIntervalNode();
            // Envelope of all shot intervals
            IRONode<CaptureInterval1D> intervalShotAdapterNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, intervalMultiShotNode) {
                @Override
                protected CaptureInterval1D computePropertyValue() {
                    double minTmp = Double.POSITIVE_INFINITY;
                    double maxTmp = Double.NEGATIVE_INFINITY;
                    for (CaptureInterval1D interv : intervalMultiShotNode.getValue()) {
                        if (interv.getMin() < minTmp) {
                            minTmp = interv.getMin();
                        }
                        if (interv.getMax() > maxTmp) {
                            maxTmp = interv.getMax();
                        }
                    }
                    return new CaptureInterval1D(minTmp, maxTmp);
                }
            };
            IRONode<CaptureMultiInterval1D> intervalMultiTimeNode = masterViewContext.getTimeIntervalNode();

            // The vrai context is passed where a view context is expected, so the constructor
            // reads its identifiers and raypath context through the same interface.
            return new CaptureRoiSpecimenContextNode(
                    masterViewContext,
                    reperes3D,
                    masterViewContext.getRaypathContext(),
                    projectorNode,
                    intervalMultiTimeNode,
                    scanIntervaNode,
                    intervalShotAdapterNode);
        }

        public CaptureRoiSpecimenContextNode(final ICaptureRoiViewContext captureRoiViewContext, IListRONode<Repere3D> reperes3DNode, final ICaptureRoiRaypathContext captureRoiRaypathContext, IRONode<IRaypathProjector> projectorNode, final IRONode<CaptureMultiInterval1D> timeIntervalNode, IRONode<CaptureInterval1D> scanIntervalNode, IRONode<CaptureInterval1D> shotIntervalNode) {
            super(ICaptureRoiSpecimenContext.class);
            // Looks up the first Scan cursor node for this salvo, gate and skew. Its index
            // converter node is registered below as a dependency.
            ConvertedCursorNode<Double, Double> provider = RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getFirstCursorNode(
                    captureRoiViewContext.getIdentifiantView().getSalvoId(),
                    captureRoiViewContext.getIdentifiantView().getGateId(),
                    captureRoiViewContext.getIdentifiantView().getSkewId(),
                    EnumDimension.Scan);
            converterScanNode = provider.getIndexConverterNode();

            this.reperes3DNode = reperes3DNode;
            this.projectorNode = projectorNode;
            this.skewIndex = captureRoiViewContext.getIdentifiantView().getSkewId();
            this.skewCount = captureRoiViewContext.getIdentifiantView().getSkewCount();
            this.scanIntervalNode = scanIntervalNode;
            this.shotIntervalNode = shotIntervalNode;
            // Start times for each raypath, raised to the lower bound of the time interval that
            // pairs with that raypath.
            this.startListNode = new AComputeListNode<Double>()
            {
                {
                    addDependencies(captureRoiRaypathContext.getStartListNode());
                    addDependencies(timeIntervalNode);
                }

                @Override
                protected ObservableListCore<Double> computePropertyValue() {
                    ObservableListCore<Double> startListNode = new ObservableListCore<>();

                    CaptureMultiInterval1D captureMultiInterval1D = timeIntervalNode.getValue();
                    List<Double> startList = captureRoiRaypathContext.getStartListNode().getValue();

                    // Intervals are cycled when there are fewer of them than start times
                    Iterator<CaptureInterval1D> it = captureMultiInterval1D.iterator();
                    for (Double start : startList) {
                        // The invalid default survives only when the multi-interval is empty;
                        // otherwise the iterator is restarted and the first interval is reused.
                        CaptureInterval1D interval1D = CaptureInterval1D.buildInvalid();
                        if(it.hasNext()){
                            interval1D = it.next();
                        }
                        else {
                            it = captureMultiInterval1D.iterator();
                            if(it.hasNext()){
                                interval1D = it.next();
                            }
                        }
                        // Example: starts [2, 5, 1] with intervals [3, 10] and [0, 4] give 3, then
                        // 5, then 3 again, because the third start wraps back to [3, 10].
                        startListNode.add(Math.max(interval1D.getMin(), start));
                    }
                    return startListNode;
                }
            };
            // End times for each raypath, lowered to the upper bound of the paired interval, with
            // the same cycling as the start list.
            this.endListNode = new AComputeListNode<Double>()
            {
                {
                    addDependencies(captureRoiRaypathContext.getEndListNode());
                    addDependencies(timeIntervalNode);
                }

                @Override
                protected ObservableListCore<Double> computePropertyValue() {
                    ObservableListCore<Double> endListNode = new ObservableListCore<>();

                    CaptureMultiInterval1D captureMultiInterval1D = timeIntervalNode.getValue();
                    List<Double> endList = captureRoiRaypathContext.getEndListNode().getValue();

                    // Intervals are cycled when there are fewer of them than end times
                    Iterator<CaptureInterval1D> it = captureMultiInterval1D.iterator();
                    for (Double end : endList) {
                        CaptureInterval1D interval1D = CaptureInterval1D.buildInvalid();
                        if(it.hasNext()){
                            interval1D = it.next();
                        }
                        else {
                            it = captureMultiInterval1D.iterator();
                            if(it.hasNext()){
                                interval1D = it.next();
                            }
                        }
                        // Example: ends [12, 3] with intervals [3, 10] and [0, 4] give min(10, 12)
                        // = 10 and min(4, 3) = 3.
                        endListNode.add(Math.min(interval1D.getMax(), end));
                    }
                    return endListNode;
                }
            };


            // Registers every input, so a change to any of them invalidates this node's value.
            addDependencies(reperes3DNode);
            addDependencies(startListNode);
            addDependencies(endListNode);
            addDependencies(scanIntervalNode);
            addDependencies(shotIntervalNode);
            addDependencies(projectorNode);
            // The raypath list is assigned inside the call, so the final field is set and
            // registered in one step.
            addDependencies(raypathListNode = captureRoiRaypathContext.getRaypathListNode());
            addDependencies(converterScanNode);
        }

        @Override
        protected ICaptureRoiSpecimenContext computePropertyValue() {
            // The start and end lists are indexed with the same indices as the raypath list, so
            // they must be at least as long as the selected shot range.
            List<RayPath3D> raypath3DList = raypathListNode.getValue();
            List<Repere3D> repereList = reperes3DNode.getValue();
            List<Double> startList = startListNode.getValue();
            List<Double> endList = endListNode.getValue();

            CaptureInterval1D scanInterval1D = scanIntervalNode.getValue();
            CaptureInterval1D shotInterval1D = shotIntervalNode.getValue();

            // An invalid scan or shot interval stops the computation before any index arithmetic
            // is done.
            if (scanInterval1D.isInvalid()) {
                return    ICaptureRoiSpecimenContext.INVALID;
            }
            if (shotInterval1D.isInvalid()) {
                return ICaptureRoiSpecimenContext.INVALID;
            }

            // The scan range is not narrowed here: every frame in the repere list is visited.
            int fromScanIndex = 0;
            int toScanIndex = repereList.size();
            // Raypaths are grouped by skew; clamp the shot range to the current skew's block
            int shotCount = raypath3DList.size() / skewCount;
            // Example: 12 raypaths and a skewCount of 3 give a shotCount of 4, so skew 1 owns
            // indices 4 to 7. The division is integer division, and a skewCount of zero throws
            // ArithmeticException.
            int fromIndexSk = skewIndex * shotCount;
            int toIndexSk = skewIndex * shotCount + shotCount;
            // The cast truncates toward zero. For skew 1 and the shot interval [1.7, 10], this
            // gives 5 and 14 before clamping.
            int fromIndexTmp = (int)(fromIndexSk + shotInterval1D.getMin());
            int toIndexTmp = (int)(fromIndexSk + shotInterval1D.getMax());
            // Each bound is clamped into the skew block, inclusive at both ends, so in the example
            // 14 becomes 7, and a negative shot minimum is raised to the start of the block.
            if (fromIndexTmp < fromIndexSk) {
                fromIndexTmp = fromIndexSk;
            }
            if (fromIndexTmp >= toIndexSk) {
                fromIndexTmp = toIndexSk - 1;
            }
            if (toIndexTmp < fromIndexSk) {
                toIndexTmp = fromIndexSk;
            }
            if (toIndexTmp >= toIndexSk) {
                toIndexTmp = toIndexSk - 1;
            }
            int fromShotIndex = fromIndexTmp;
            int toShotIndex = toIndexTmp;

            List<RayPath> raypathList = new ArrayList<>();
            List<Double> subStartList = new ArrayList<>();
            List<Double> subEndList = new ArrayList<>();

            RayPath3D rayPath3DFirst;
            RayPath3D rayPath3DLast;
            Repere3D repere3d;
            IRaypathProjector raypathProjector;

            // Each frame contributes exactly two projected raypaths, for the first and the last
            // shot of the range, so shots between them do not widen the box.
            for (int scan = fromScanIndex; scan < toScanIndex; scan++) {
                repere3d = repereList.get(scan);

                rayPath3DFirst = raypath3DList.get(fromShotIndex);
                rayPath3DLast = raypath3DList.get(toShotIndex);

                // The projector is read from its node on every pass; the value is the same
                // throughout one computation.
                raypathProjector = projectorNode.getValue();
                rayPath3DFirst = transform(rayPath3DFirst, repere3d);
                rayPath3DLast = transform(rayPath3DLast, repere3d);

                double fromStartTime = startList.get(fromShotIndex);
                double fromEndTime = endList.get(fromShotIndex);
                // An empty time window at either edge shot makes the whole context INVALID, even
                // if other frames have been processed already.
                if (fromEndTime < fromStartTime) {
                    return ICaptureRoiSpecimenContext.INVALID;
                }
                double toStartTime = startList.get(toShotIndex);
                double toEndTime = endList.get(toShotIndex);
                if (toEndTime < toStartTime) {
                    return ICaptureRoiSpecimenContext.INVALID;
                }

                // The 3D raypath is cut to its clamped time window first, and only then projected
                // into the 2D view.
                raypathList.add(raypathProjector.project(rayPath3DFirst.limit(startList.get(fromShotIndex), endList.get(fromShotIndex))));
                raypathList.add(raypathProjector.project(rayPath3DLast.limit(startList.get(toShotIndex), endList.get(toShotIndex))));

                // Start and end times are collected in the same order as raypathList, two entries
                // per frame.
                subStartList.add(startList.get(fromShotIndex));
                subStartList.add(startList.get(toShotIndex));
                subEndList.add(endList.get(fromShotIndex));
                subEndList.add(endList.get(toShotIndex));
            }

            return compute(raypathList, subStartList, subEndList);
        }

        /**
         * Works on clones of the coordinate and time arrays, so the raypath in the shared list
         * keeps its original coordinates. The trajectory is read as consecutive triples, hence
         * length / 3 points with a step of 3.
         */
        private static RayPath3D transform(RayPath3D rayPath3D, Repere3D repere3D) {
            double[] trajectory = rayPath3D.trajectoires.clone();
            double[] time = rayPath3D.tps.clone();
            Transformation3D.repere(repere3D).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);
            return new RayPath3D(trajectory, time);
        }

        /**
         * Builds the 2D box from the endpoints of every projected segment. Because it only takes
         * minima and maxima, the order of the loops does not change the result.
         */
        private ICaptureRoiSpecimenContext compute(List<RayPath> raypathList, List<Double> startTimeList, List<Double> endTimeList) {
            int maxSegmentCount = 0;
            for (RayPath ray : raypathList) {
                int segmentCount = ray.getNbSegments();
                if (maxSegmentCount < segmentCount) {
                    maxSegmentCount = segmentCount;
                }
            }

            double xMinTmp = Double.POSITIVE_INFINITY;
            double xMaxTmp = Double.NEGATIVE_INFINITY;
            double yMinTmp = Double.POSITIVE_INFINITY;
            double yMaxTmp = Double.NEGATIVE_INFINITY;
            // Loops over segment indices up to the longest ray and skips rays with fewer segments,
            // so rays of unequal length are all fully covered.
            for (int segmentIndex : MathUtil.count(maxSegmentCount)) {
                for (int rayIndex : MathUtil.count(raypathList.size())) {
                    RayPath ray = raypathList.get(rayIndex);
                    if (segmentIndex < ray.getNbSegments()) {
                        double startTime = ray.startTime(segmentIndex);
                        double endTime = ray.endTime(segmentIndex);

                        // Segments whose start time is not before their end time add nothing. When
                        // no segment qualifies, or the list is empty, the bounds stay infinite,
                        // with min above max.
                        if (startTime < endTime){
                            Point2d ptStart = ray.getPosition(startTime);
                            Point2d ptEnd = ray.getPosition(endTime);

                            // Example: a segment from (1, 5) to (3, 2) contributes x in [1, 3] and
                            // y in [2, 5].
                            double xmin = Math.min(ptStart.getX(), ptEnd.getX());
                            double xmax = Math.max(ptStart.getX(), ptEnd.getX());
                            double ymin = Math.min(ptStart.getY(), ptEnd.getY());
                            double ymax = Math.max(ptStart.getY(), ptEnd.getY());

                            if (xmin < xMinTmp) {
                                xMinTmp = xmin;
                            }
                            if (xmax > xMaxTmp) {
                                xMaxTmp = xmax;
                            }
                            if (ymin < yMinTmp) {
                                yMinTmp = ymin;
                            }
                            if (ymax > yMaxTmp) {
                                yMaxTmp = ymax;
                            }
                        }
                    }
                }
            }
            final double xMin = xMinTmp;
            final double xMax = xMaxTmp;
            final double yMin = yMinTmp;
            final double yMax = yMaxTmp;

            // The bounds are captured as final values, and each getter call returns a new interval
            // built from them.
            return new ICaptureRoiSpecimenContext() {
                @Override
                public CaptureInterval1D getIntervalOnX() {
                    return new CaptureInterval1D(xMin, xMax);
                }

                @Override
                public CaptureInterval1D getIntervalOnY() {
                    return new CaptureInterval1D(yMin, yMax);
                }
            };
        }
    }
}
