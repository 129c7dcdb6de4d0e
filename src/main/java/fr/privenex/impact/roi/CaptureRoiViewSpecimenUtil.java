/*
 * Computes, for each scan position, which shots' ray paths cross a capture region of interest, and
 * then derives index, scan and time bounds from those results. A factory reads the current node
 * values and the view's Scan cursor settings, and hands them to an algo. The algo's run() takes
 * one skew's block of rays, moves each ray into every scan frame, clips it, projects it and
 * intersects it with the ROI, giving one time interval per shot. The results are collected as
 * ScanSearch entries in a ResultRoiIndexContext. Compute nodes then reduce them to a shot index
 * range, a scan position range or per-shot time envelopes.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.beansbinding.Converter;

public final class CaptureRoiViewSpecimenUtil {
    /**
     * Private, so the class serves only as a namespace for its nested types and the transform
     * helper.
     */
    private CaptureRoiViewSpecimenUtil() {
    }

    /**
     * Bornes que l on va avoir dans le tableau des specimen/capture
     */
    public static class CaptureRoiSpecimenToIndexShotIntervalNode extends AComputeNode<CaptureInterval1D> {

        /**
         * One interval per shot, in shot order; only the positions of the valid intervals matter
         * here.
         */
        private final IRONode<CaptureMultiInterval1D> multiIntervalNode;

        public CaptureRoiSpecimenToIndexShotIntervalNode(final IRONode<CaptureMultiInterval1D> multiIntervalNode) {
            super(CaptureInterval1D.class);
            this.multiIntervalNode = multiIntervalNode;
            // Registering the source as a dependency makes this node recompute whenever the
            // multi-interval changes.
            addDependency(multiIntervalNode);
        }

        /**
         * Returns the first and last shot indexes that hold a valid interval, so any invalid shots
         * between them are included. Example: validity invalid, valid, invalid, valid, invalid
         * gives 1..3.
         */
        @Override
        protected CaptureInterval1D computePropertyValue() {

            int start = 0;
            int end = 0;
            final CaptureMultiInterval1D captureMultiInterval1D = multiIntervalNode.getValue();
            int cpt = 0;
            // started stays true until the first valid interval, so start keeps that first index
            // while end is overwritten by every later valid one.
            boolean started = true;
            for (final CaptureInterval1D interval : captureMultiInterval1D) {

                if (!interval.isInvalid()) {
                    if (started) {
                        start = cpt;
                        started = false;
                    }
                    end = cpt;
                }
                cpt++;
            }

            // cpt counts every interval, valid or not, so the invalid result is returned only for
            // an empty multi-interval.
            if (cpt == 0) {
                return CaptureInterval1D.buildInvalid();
            }
            return new CaptureInterval1D(start, end);
        }

    }

    /**
     * Class de reporter les outils Primary (index/multi capture ...)
     */
    public static class CaptureRoiSpecimenContextFactory implements ICaptureAlgoFactory<ResultRoiIndexContext> {

        /**
         * Nodes are kept rather than their values, so each buildNewAlgo call reads the values
         * current at that moment.
         */
        final ICaptureRoiViewContext masterViewContext;
        final IListRONode<Repere3D> reperes3Dnodes;
        final IListRONode<RayPath3D> raypath3Dnodes;
        /**
         * skewId picks which block of shotCount rays the algo processes; skewCount is the number
         * of such blocks in the full lists.
         */
        final int skewId;
        final int skewCount;

        final IRONode<ICaptureRoiInstance> instanceNode;
        final IRONode<IRaypathProjector> projectorNode;

        /**
         * Per-ray clip bounds, index-aligned with the rays of raypath3Dnodes.
         */
        final IListRONode<Double> startNodes;
        final IListRONode<Double> endNnodes;

        public CaptureRoiSpecimenContextFactory(final ICaptureRoiViewContext masterViewContext,
                                                final IListRONode<Repere3D> reperes3Dnodes,
                                                final IListRONode<RayPath3D> raypath3Dnodes,
                                                final IListRONode<Double> startNodes,
                                                final IListRONode<Double> endNnodes,
                                                final int skewId,
                                                final int skewCount,
                                                final IRONode<ICaptureRoiInstance> instanceNode,
                                                final IRONode<IRaypathProjector> projectorNode) {
            this.masterViewContext = masterViewContext;
            this.reperes3Dnodes = reperes3Dnodes;
            this.raypath3Dnodes = raypath3Dnodes;
            this.skewId = skewId;
            this.skewCount = skewCount;
            this.startNodes = startNodes;
            this.endNnodes = endNnodes;
            this.instanceNode = instanceNode;
            this.projectorNode = projectorNode;

        }

        /**
         * Looks up the first Scan-dimension cursor provider and cursor node for the view's salvo,
         * gate and skew. From them it takes the unit and the index converter that run() needs to
         * turn a frame index into a raw scan position.
         */
        @Override
        public ACaptureAlgo<ResultRoiIndexContext> buildNewAlgo() {
            final ICursorGrObjNodeProvider provider = RelectureViewProvider.getSingleton().getUtilities()
            .getCursorNodeManager().getFirstCursorNodeProvider(masterViewContext.getIdentifiantView().getSalvoId(),
                    masterViewContext.getIdentifiantView().getGateId(),
                    masterViewContext.getIdentifiantView().getSkewId(), EnumDimension.Scan);
            final IUnit unit = provider.getUnitNode().getValue();

            final ConvertedCursorNode<Double, Double> convertNode = RelectureViewProvider.getSingleton().getUtilities()
            .getCursorNodeManager().getFirstCursorNode(masterViewContext.getIdentifiantView().getSalvoId(),
                    masterViewContext.getIdentifiantView().getGateId(),
                    masterViewContext.getIdentifiantView().getSkewId(), EnumDimension.Scan);

            // The algo receives node values, not nodes, so it works on the inputs as they were
            // when it was built.
            return new CaptureRoiSpecimenContextAlgo(raypath3Dnodes.getValue(), skewId, skewCount,
                    reperes3Dnodes.getValue(), unit, startNodes.getValue(), endNnodes.getValue(),
                    instanceNode.getValue(), projectorNode.getValue(),
                    convertNode.getIndexConverterNode().getValue());
        }

    }

    /**
     * Class de reporter les outils Primary (index/multi capture ...) Algorithme a l execution
     */
    public static class CaptureRoiSpecimenContextAlgo extends ACaptureAlgo<ResultRoiIndexContext> {
        /**
         * All rays of all skews, laid out skew after skew with the same number of shots per skew.
         */
        private final List<RayPath3D> ray3DListFull;
        private final int skewId;
        private final int skewCount;
        private final List<Repere3D> reperes3Ds;
        private final IUnit unit;
        private final List<Double> startFull;
        private final List<Double> endFull;
        private final ICaptureRoiInstance instance;
        /**
         * Maps a frame index to a scan position; unit then converts that position into a raw
         * value.
         */
        private final Converter<Integer, Double> converterScan;

        private final IRaypathProjector projector;

        public CaptureRoiSpecimenContextAlgo(final List<RayPath3D> ray3DListFull, final int skewId,
                                             final int skewCount, final List<Repere3D> reperes3Ds, final IUnit unit,
                                             final List<Double> startFull, final List<Double> endFull,
                                             final ICaptureRoiInstance instance, final IRaypathProjector projector,
                                             final Converter<Integer, Double> converter) {
            this.ray3DListFull = ray3DListFull;
            this.skewId = skewId;
            this.skewCount = skewCount;
            this.reperes3Ds = reperes3Ds;
            this.unit = unit;
            this.startFull = startFull;
            this.endFull = endFull;
            this.instance = instance;
            this.converterScan = converter;
            this.projector = projector;
        }

        /**
         * Produces one ScanSearch per scan frame, each holding one time interval per shot of the
         * selected skew.
         */
        @Override
        public ResultRoiIndexContext run() throws InterruptedException {
            final ResultRoiIndexContext resultRoiIndexContext = new ResultRoiIndexContext();
            // Integer division. Example: 120 rays with skewCount 3 give shotCount 40, and skewId 1
            // selects indexes 40 to 80 (exclusive). skewCount 0 throws ArithmeticException.
            final int shotCount = ray3DListFull.size() / skewCount;

            final int fromIndexSk = skewId * shotCount;
            final int toIndexSk = skewId * shotCount + shotCount;

            final List<RayPath3D> subRayList = ray3DListFull.subList(fromIndexSk, toIndexSk);
            // startFull and endFull must reach toIndexSk, or subList throws
            // IndexOutOfBoundsException.
            final List<Double> subStartList = startFull.subList(fromIndexSk, toIndexSk);
            final List<Double> subEndList = endFull.subList(fromIndexSk, toIndexSk);

            // Each repere is one scan position, and every shot of the skew is tested against it.
            for (int rep = 0; rep < reperes3Ds.size(); rep++) {
                boolean valid = false;
                final List<CaptureInterval1D> list = new ArrayList<>();
                for (int ray = 0; ray < subRayList.size(); ray++) {

                    CaptureInterval1D captureInterval = CaptureInterval1D.buildInvalid();
                    // The ray is moved into the frame on copied arrays and then clipped to its own
                    // start and end bounds.
                    RayPath3D ray3D = CaptureRoiViewSpecimenUtil.transform(subRayList.get(ray), reperes3Ds.get(rep));
                    ray3D = ray3D.limit(subStartList.get(ray), subEndList.get(ray));
                    // test ROIs
                    // test X
                    // Projection sur XY
                    final RayPath rayPathXY = this.projector.project(ray3D);

                    final CaptureRoiXZProjector roiXZ = new CaptureRoiXZProjector(instance, rayPathXY);

                    // Only the first and last crossing times are used, so the interval spans the
                    // whole stretch from entry to final exit.
                    final List<Double> intersect = roiXZ.times();
                    // With fewer than two times the invalid interval is still added, which keeps
                    // the list index-aligned with the shots.
                    if (intersect.size() > 1) {
                        captureInterval = new CaptureInterval1D(intersect.get(0), intersect.get(intersect.size() - 1));

                        // The scan is valid once any shot hits the ROI.
                        valid = true;
                    }

                    list.add(captureInterval);
                }

                final ScanSearch scanSearch = new ScanSearch();
                scanSearch.index = rep;
                // The frame index is converted to a scan position, then to raw units.
                scanSearch.positionRaw = unit.getRaw(converterScan.convertForward(rep));
                scanSearch.captureMultiInterval1D = new CaptureMultiInterval1D(list);
                scanSearch.valid = valid;
                resultRoiIndexContext.list.add(scanSearch);
            }
            return resultRoiIndexContext;
        }

    }

    /**
     * Data de sortie
     */
    public static class ScanSearch {
        /**
         * Raw scan position of the frame, derived from index through the Scan converter and unit.
         */
        public double positionRaw;
        public int index;
        /**
         * One interval per shot, invalid where the ray missed the ROI.
         */
        public CaptureMultiInterval1D captureMultiInterval1D;
        /**
         * True when at least one shot interval is valid; the reducing nodes skip entries where it
         * is false.
         */
        public boolean valid;
    }

    /**
     * Contient les data
     */
    public static class ResultRoiIndexContext {
        /**
         * One entry per repere, in repere order, so a position in the list equals the entry's
         * index.
         */
        public final List<ScanSearch> list = new ArrayList<>();
    }

    /**
     * Bornes que l on va avoir dans le tableau des index/capture
     */
    public static class CaptureRoiSearchScanUtilNode extends AComputeNode<CaptureInterval1D> {

        private final IRONode<List<ScanSearch>> captureRoiIndexContextNode;

        public CaptureRoiSearchScanUtilNode(final IRONode<List<ScanSearch>> captureRoiIndexContextNode) {
            super(CaptureInterval1D.class);
            this.captureRoiIndexContextNode = captureRoiIndexContextNode;
            addDependency(captureRoiIndexContextNode);
        }

        /**
         * Returns the smallest and largest positionRaw among valid entries. Example: valid entries
         * at 10, 15 and 12 plus an invalid one at 20 give 10..15.
         */
        @Override
        protected CaptureInterval1D computePropertyValue() {
            final List<ScanSearch> list = captureRoiIndexContextNode.getValue();

            // Only an empty list gives the invalid interval.
            if (list.isEmpty()) {
                return CaptureInterval1D.buildInvalid();
            }

            // Infinite starting bounds let the first valid entry replace both; with no valid entry
            // the result is built from these infinities.
            double scanMin = Double.POSITIVE_INFINITY;
            double scanMax = Double.NEGATIVE_INFINITY;

            for (final ScanSearch scanSearch : list) {
                if (!scanSearch.valid) {
                    continue;
                }
                if (scanSearch.positionRaw < scanMin) {
                    scanMin = scanSearch.positionRaw;
                }

                if (scanSearch.positionRaw > scanMax) {
                    scanMax = scanSearch.positionRaw;
                }

            }

            return new CaptureInterval1D(scanMin, scanMax);
        }
    }

    /**
     * Class de reporter les outils Primary (index/multi capture ...)
     */
    public static class CaptureRoiIndexContextFactory implements ICaptureAlgoFactory<ResultRoiIndexContext> {

        /**
         * Same inputs as the specimen factory, plus a second ROI instance and its projector.
         */
        final ICaptureRoiViewContext masterViewContext;
        final IListRONode<Repere3D> reperes3Dnodes;
        final IListRONode<RayPath3D> raypath3Dnodes;
        final int skewId;
        final int skewCount;

        final IRONode<ICaptureRoiInstance> instanceNode;
        final IRONode<IRaypathProjector> projectorNode;

        /**
         * The value of instanceNodeA may be null; the algo then applies only the first ROI test.
         */
        final IRONode<ICaptureRoiInstance> instanceNodeA;
        final IRONode<IRaypathProjector> projectorANode;

        final IListRONode<Double> startNodes;
        final IListRONode<Double> endNnodes;

        public CaptureRoiIndexContextFactory(final ICaptureRoiViewContext masterViewContext,
                                             final IListRONode<Repere3D> reperes3Dnodes,
                                             final IListRONode<RayPath3D> raypath3Dnodes,
                                             final IListRONode<Double> startNodes,
                                             final IListRONode<Double> endNnodes,
                                             final int skewId,
                                             final int skewCount,
                                             final IRONode<ICaptureRoiInstance> instanceNode,
                                             final IRONode<IRaypathProjector> projectorNode,
                                             final IRONode<ICaptureRoiInstance> instanceNodeA,
                                             final IRONode<IRaypathProjector> projectorANode) {
            this.masterViewContext = masterViewContext;
            this.reperes3Dnodes = reperes3Dnodes;
            this.raypath3Dnodes = raypath3Dnodes;
            this.skewId = skewId;
            this.skewCount = skewCount;
            this.startNodes = startNodes;
            this.endNnodes = endNnodes;
            this.instanceNode = instanceNode;
            this.projectorNode = projectorNode;
            this.instanceNodeA = instanceNodeA;
            this.projectorANode = projectorANode;

        }

        /**
         * Uses the same cursor lookup as the specimen factory to get the unit and scan converter,
         * and also passes the second ROI and its projector.
         */
        @Override
        public ACaptureAlgo<ResultRoiIndexContext> buildNewAlgo() {
            final ICursorGrObjNodeProvider provider = RelectureViewProvider.getSingleton().getUtilities()
            .getCursorNodeManager().getFirstCursorNodeProvider(masterViewContext.getIdentifiantView().getSalvoId(),
                    masterViewContext.getIdentifiantView().getGateId(),
                    masterViewContext.getIdentifiantView().getSkewId(), EnumDimension.Scan);
            final IUnit unit = provider.getUnitNode().getValue();

            final ConvertedCursorNode<Double, Double> convertNode = RelectureViewProvider.getSingleton().getUtilities()
            .getCursorNodeManager().getFirstCursorNode(masterViewContext.getIdentifiantView().getSalvoId(),
                    masterViewContext.getIdentifiantView().getGateId(),
                    masterViewContext.getIdentifiantView().getSkewId(), EnumDimension.Scan);

            return new CaptureRoiIndexContextAlgo(raypath3Dnodes.getValue(), skewId, skewCount, reperes3Dnodes.getValue(),
                    unit, startNodes.getValue(), endNnodes.getValue(), instanceNode.getValue(), projectorNode.getValue(),
                    convertNode.getIndexConverterNode().getValue(), instanceNodeA.getValue(),
                    projectorANode.getValue());
        }

    }

    /**
     * Class de reporter les outils Primary (index/multi capture ...) Algorithme a l execution Pour le "vrai" index/multi capture
     */
    public static class CaptureRoiIndexContextAlgo extends ACaptureAlgo<ResultRoiIndexContext> {
        /**
         * Rays of all skews, skew after skew; run() slices out the block for skewId.
         */
        private final List<RayPath3D> ray3DListFull;
        private final int skewId;
        private final int skewCount;
        private final List<Repere3D> reperes3Ds;
        private final IUnit unit;
        private final List<Double> startFull;
        private final List<Double> endFull;
        private final ICaptureRoiInstance instance;
        /**
         * Optional second ROI; null switches the algo to the single-ROI test.
         */
        private final ICaptureRoiInstance instanceA;
        private final Converter<Integer, Double> converterScan;

        private final IRaypathProjector projector;
        private final IRaypathProjector projectorA;

        public CaptureRoiIndexContextAlgo(final List<RayPath3D> ray3DListFull, final int skewId, final int skewCount,
                                          final List<Repere3D> reperes3Ds, final IUnit unit, final List<Double> startFull,
                                          final List<Double> endFull, final ICaptureRoiInstance instance,
                                          final IRaypathProjector projector, final Converter<Integer, Double> converter,
                                          final ICaptureRoiInstance instanceA, final IRaypathProjector projectorA) {
            this.ray3DListFull = ray3DListFull;
            this.skewId = skewId;
            this.skewCount = skewCount;
            this.reperes3Ds = reperes3Ds;
            this.unit = unit;
            this.startFull = startFull;
            this.endFull = endFull;
            this.instance = instance;
            this.instanceA = instanceA;
            this.converterScan = converter;
            this.projector = projector;
            this.projectorA = projectorA;
        }

        /**
         * Slices and transforms the rays the same way as the specimen algo, but a shot is kept
         * only where the ray's time interval satisfies the first ROI and, if present, overlaps the
         * second.
         */
        @Override
        public ResultRoiIndexContext run() throws InterruptedException {
            final ResultRoiIndexContext roiIndexContext = new ResultRoiIndexContext();

            // Integer division over the full ray list; skewCount must be non-zero and divide the
            // rays into equal skew blocks.
            final int shotCount = ray3DListFull.size() / skewCount;

            final int fromIndexSk = skewId * shotCount;
            final int toIndexSk = skewId * shotCount + shotCount;

            final List<RayPath3D> subRayList = ray3DListFull.subList(fromIndexSk, toIndexSk);
            final List<Double> subStartList = startFull.subList(fromIndexSk, toIndexSk);
            final List<Double> subEndList = endFull.subList(fromIndexSk, toIndexSk);

            for (int rep = 0; rep < reperes3Ds.size(); rep++) {
                boolean valid = false;
                final List<CaptureInterval1D> list = new ArrayList<>();
                for (int ray = 0; ray < subRayList.size(); ray++) {

                    CaptureInterval1D captureInterval = CaptureInterval1D.buildInvalid();
                    RayPath3D ray3D = CaptureRoiViewSpecimenUtil.transform(subRayList.get(ray), reperes3Ds.get(rep));
                    ray3D = ray3D.limit(subStartList.get(ray), subEndList.get(ray));
                    // test ROIs
                    // test X
                    // Projection sur XY
                    final RayPath rayPathXY = this.projector.project(ray3D);

                    final CaptureRoiXZProjector roiXZ = new CaptureRoiXZProjector(instance, rayPathXY);

                    final List<Double> intersect = roiXZ.times();

                    // Interval from the first ROI, kept separate so it can be combined with the
                    // second one below.
                    CaptureInterval1D captureInterval1D = CaptureInterval1D.buildInvalid();

                    if (intersect.size() > 1) {
                        captureInterval1D = new CaptureInterval1D(intersect.get(0), intersect.get(intersect.size() - 1));

                    }

                    // Test Y

                    CaptureInterval1D captureInterval1D2 = CaptureInterval1D.buildInvalid();

                    // The second ROI tests the same clipped 3D ray through its own projector.
                    if (this.instanceA != null) {
                        final RayPath rayPathYZ = this.projectorA.project(ray3D);
                        final CaptureRoiXZProjector roi = new CaptureRoiXZProjector(instanceA, rayPathYZ);
                        final List<Double> intersect2 = roi.times();
                        if (intersect2.size() > 1) {
                            captureInterval1D2 = new CaptureInterval1D(intersect2.get(0), intersect2.get(intersect2.size() - 1));

                        }
                    }

                    // With two ROIs the result is their intersection. Example: X 2..8 and Y 5..12;
                    // Y contains 8, giving 5..8.
                    if (this.instanceA != null) {
                        // 2D valid check

                        if (!captureInterval1D.isInvalid() && !captureInterval1D2.isInvalid()) {
                            if (captureInterval1D2.isIn(captureInterval1D.getMax())
                                    || captureInterval1D2.isIn(captureInterval1D.getMin())) {

                                captureInterval = new CaptureInterval1D(Math.max(captureInterval1D.getMin(), captureInterval1D2.getMin()),
                                        Math.min(captureInterval1D.getMax(), captureInterval1D2.getMax()));
                                valid = true;

                            } else {
                                // Covers a Y interval lying strictly inside X. Example: X 2..8 and
                                // Y 3..4; X contains 4, giving 3..4. Disjoint intervals leave the
                                // shot invalid.
                                if (captureInterval1D.isIn(captureInterval1D2.getMax())
                                        || captureInterval1D.isIn(captureInterval1D2.getMin())) {

                                    captureInterval = new CaptureInterval1D(Math.max(captureInterval1D.getMin(), captureInterval1D2.getMin()),
                                            Math.min(captureInterval1D.getMax(), captureInterval1D2.getMax()));

                                    valid = true;

                                }
                            }
                        }
                    } else {
                        // Max and min of the same bounds, so the result equals the first ROI's
                        // interval.
                        if (!captureInterval1D.isInvalid()) {
                            captureInterval = new CaptureInterval1D(Math.max(captureInterval1D.getMin(), captureInterval1D.getMin()),
                                    Math.min(captureInterval1D.getMax(), captureInterval1D.getMax()));

                            valid = true;

                        }
                    }

                    // Added even when invalid, so the list keeps one entry per shot.
                    list.add(captureInterval);
                }

                final ScanSearch scanSearch = new ScanSearch();
                scanSearch.index = rep;
                // Same index-to-raw conversion as in the specimen algo.
                scanSearch.positionRaw = unit.getRaw(converterScan.convertForward(rep));
                scanSearch.captureMultiInterval1D = new CaptureMultiInterval1D(list);
                scanSearch.valid = valid;
                roiIndexContext.list.add(scanSearch);
            }
            return roiIndexContext;
        }

    }

    /**
     * Bornes scan/utilisable dans la droite le tableau des multi/captures
     */
    public static class Range {
        /**
         * Infinite defaults let the first valid interval replace both bounds.
         */
        public double min = Double.POSITIVE_INFINITY;
        public double max = Double.NEGATIVE_INFINITY;
    }

    /**
     * Bornes shot/utilisable dans la droite le tableau des multi/captures
     */
    public static class CaptureRoiSearchShotTimeUtilNode extends AComputeNode<CaptureMultiInterval1D> {

        private final IRONode<List<ScanSearch>> captureRoiIndexContextNode;

        public CaptureRoiSearchShotTimeUtilNode(final IRONode<List<ScanSearch>> captureRoiIndexContextNode) {
            super(CaptureMultiInterval1D.class);
            this.captureRoiIndexContextNode = captureRoiIndexContextNode;
            addDependency(captureRoiIndexContextNode);
        }

        /**
         * Builds, per shot, the union envelope of its valid time intervals over all valid scans.
         * Example: shot 0 at 3..5 in one scan and 4..7 in another gives 3..7.
         */
        @Override
        protected CaptureMultiInterval1D computePropertyValue() {
            final List<ScanSearch> list = captureRoiIndexContextNode.getValue();

            if (list.isEmpty()) {
                return CaptureMultiInterval1D.buildInvalid();
            }

            // The shot count comes from the first entry even if it is invalid; valid entries with
            // more intervals would make ranges.get throw.
            final int size = list.get(0).captureMultiInterval1D.size();
            final List<Range> ranges = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                ranges.add(new Range());
            }

            for (final ScanSearch scanSearch : list) {
                // Reset for each scan and advanced for invalid intervals too, so shot stays
                // aligned with the range list.
                int shot = 0;
                if (!scanSearch.valid) {
                    continue;
                }
                for (final CaptureInterval1D interval1d : scanSearch.captureMultiInterval1D) {
                    final Range range = ranges.get(shot);

                    if (!interval1d.isInvalid()) {
                        if (interval1d.getMin() < range.min) {
                            range.min = interval1d.getMin();
                        }

                        if (interval1d.getMax() > range.max) {
                            range.max = interval1d.getMax();
                        }
                    }
                    shot++;
                }
            }

            final List<CaptureInterval1D> list2 = new ArrayList<>();

            // A shot never hit by a valid scan yields an interval built from the untouched
            // infinities.
            for (final Range range : ranges) {
                list2.add(new CaptureInterval1D(range.min, range.max));
            }

            return new CaptureMultiInterval1D(list2);
        }
    }

    /**
     * Returns a copy of the ray with its points expressed through the frame's transformation,
     * leaving the source ray unchanged.
     */
    private static RayPath3D transform(final RayPath3D rayPath3D, final Repere3D repere3D) {
        // Cloned so that transforming in place does not alter the shared source ray.
        final double[] trajectory = rayPath3D.trajectoires.clone();
        final double[] time = rayPath3D.tps.clone();

        // Points are stored as consecutive x, y, z triples, so length / 3 is the point count.
        Transformation3D.repere(repere3D).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);

        return new RayPath3D(trajectory, time);
    }

}
