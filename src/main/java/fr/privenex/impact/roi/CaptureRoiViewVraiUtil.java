/*
 * Builds reactive compute nodes that relate a region of interest in a vrai view to the ray paths
 * of one skew. Each node projects the limited ray path list through the view's coordinate system,
 * keeps only the slice for the view's skew, and asks CaptureRoiXZProjector for the times each ray
 * crosses a distance-by-depth ROI. One node turns those times into per-ray time intervals, another
 * into runs of shot indexes whose rays hit the ROI, and a third collapses the per-ray intervals
 * into one envelope per ray.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.privenex.impact.roi.instance.CaptureRoiEmptyInstance;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;
import fr.privenex.impact.roi.sister.CaptureRoiSisterInstanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Useful method to build vrai ROI 
 *
 */
public final class CaptureRoiViewVraiUtil {

    private CaptureRoiViewVraiUtil() {
        // Do nothing
    }

    /**
     * Compute, for each ray path of the skew, the time intervals inside the ROI
     */
    public static class CaptureRoiVraiToIndexMultiTimeIntervalNode extends
            AComputeNode<List<CaptureMultiInterval1D>> {

        /**
         * Distance-by-depth ROI used for every crossing test; see buildRoiVraiInstanceNode for how
         * it is chosen.
         */
        private final IRONode<ICaptureRoiInstance> roiInstanceNode;
        /**
         * Ray paths projected through the view's coordinate system, holding every skew before
         * slicing.
         */
        private final IListRONode<RayPath> raypathListNode;
        /**
         * Together with skewCount this fixes which equal slice of the ray list is read.
         */
        private final int skewIndex;
        private final int skewCount;

        public CaptureRoiVraiToIndexMultiTimeIntervalNode(ICaptureRoiViewContext masterViewContext) {
            super(null);
            CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
                    masterViewContext.getRaypathContext().getCoordSystemNode());
            raypathListNode = new ProjectedRaypathListNode(
                    masterViewContext.getRaypathContext().getLimitedRaypathListNode(),
                    coordSystemRaypathProjectorNode);
            // Both the ray list and the ROI are dependencies, so a change to the coordinate
            // system, the limited ray list or the ROI inputs recomputes the value.
            addDependency(raypathListNode);
            addDependency(roiInstanceNode = buildRoiVraiInstanceNode(masterViewContext));
            skewIndex = masterViewContext.getIdentifiantView().getSkewId();
            skewCount = masterViewContext.getIdentifiantView().getSkewCount();
        }

        @Override
        protected List<CaptureMultiInterval1D> computePropertyValue() {
            ICaptureRoiInstance captureRoiInstance = roiInstanceNode.getValue();

            @SuppressWarnings("unchecked")
            ObservableListCore<RayPath> rayListFull = raypathListNode
                    .getValue();

            // Integer division splits the list into equal slices: 120 rays with skewCount 3 and
            // skewIndex 1 give shotCount 40 and the slice [40, 80); rays left over after the last
            // full slice are never read, and a skewCount of zero throws ArithmeticException.
            int shotCount = rayListFull.size() / skewCount;
            int fromIndexSk = skewIndex * shotCount;
            int toIndexSk = (skewIndex * shotCount) + shotCount;

            List<RayPath> subRayList = rayListFull.subList(fromIndexSk, toIndexSk);

            List<CaptureMultiInterval1D> list = new ArrayList<CaptureMultiInterval1D>();

            // One entry is added per ray, even when it misses the ROI, so position i of the result
            // matches position i inside the skew slice rather than the global ray index.
            for (RayPath rp : subRayList) {
                CaptureRoiXZProjector roiXZ = new CaptureRoiXZProjector(captureRoiInstance, rp);
                List<Double> intersect = roiXZ.times();

                // intersection times are taken by pairs (entry, exit)
                List<CaptureInterval1D> listInternal = new ArrayList<CaptureInterval1D>();
                // Times [1, 2, 5, 7] give intervals [1,2] and [5,7]; with [1, 2, 5] the unpaired 5
                // is dropped, and zero or one time gives an empty multi-interval.
                if (intersect.size() > 1) {
                    for (int i = 0; i < intersect.size(); i += 2) {
                        int first = i;
                        int last = i + 1;
                        if (last < intersect.size())
                            listInternal.add(new CaptureInterval1D(intersect.get(first).doubleValue(),
                                    intersect.get(last).doubleValue()));
                    }
                }
                list.add(new CaptureMultiInterval1D(listInternal));

            }

            return list;
        }
    }

    /**
     * Returns a ROI on distance (x) and depth (y), the plane handed to CaptureRoiXZProjector. When
     * the view's cursors already are distance by depth, the view's own ROI node is reused as is;
     * otherwise the ROI is rebuilt from the distance and depth intervals derived by
     * CaptureRoiSisterInstanceUtil.
     */
    private static IRONode<ICaptureRoiInstance> buildRoiVraiInstanceNode(
            ICaptureRoiViewContext masterViewContext) {
        if (masterViewContext.getIdentifiantView().getCursorXType() == EnumDimension.Distance
                && masterViewContext.getIdentifiantView().getCursorYType() == EnumDimension.Depth) {
            return masterViewContext.getRoiInstanceNode();
        }

        final INode<CaptureInterval1D> intervalXNode = CaptureRoiSisterInstanceUtil
                .buildIntervalNode(masterViewContext,
                        masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Distance));

        final INode<CaptureInterval1D> intervalYNode = CaptureRoiSisterInstanceUtil
                .buildIntervalNode(masterViewContext,
                        masterViewContext.getRoiAxisContext().getAxisContext(EnumDimension.Depth));

        // The two axis intervals are the only dependencies, so the rectangle is rebuilt whenever
        // either one changes.
        return new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, intervalXNode,
                intervalYNode) {

            @Override
            protected ICaptureRoiInstance computePropertyValue() {
                CaptureInterval1D intervalX = intervalXNode.getValue();
                CaptureInterval1D intervalY = intervalYNode.getValue();
                // If either axis has no interval, the empty instance is returned instead of a
                // rectangle.
                if (intervalX != null && intervalY != null) {
                    // Arguments go in the order x min, y min, x max, y max.
                    return CaptureRoiRectangleInstance.build(intervalX.getMin(), intervalY.getMin(),
                            intervalX.getMax(), intervalY.getMax());
                }
                return CaptureRoiEmptyInstance.EMPTY_INSTANCE;
            }
        };
    }

    /**
     * Compute the intervals of shot indexes whose ray path crosses the ROI
     */
    public static class CaptureRoiVraiToIndexShotIntervalNode extends
            AComputeNode<CaptureMultiInterval1D> {

        private final IRONode<ICaptureRoiInstance> roiInstanceNode;
        private final IListRONode<RayPath> raypathListNode;
        private final int skewIndex;
        private final int skewCount;

        public CaptureRoiVraiToIndexShotIntervalNode(ICaptureRoiViewContext masterViewContext) {
            super(CaptureMultiInterval1D.class);
            CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
                    masterViewContext.getRaypathContext().getCoordSystemNode());
            raypathListNode = new ProjectedRaypathListNode(
                    masterViewContext.getRaypathContext().getLimitedRaypathListNode(),
                    coordSystemRaypathProjectorNode);
            addDependency(raypathListNode);

            skewIndex = masterViewContext.getIdentifiantView().getSkewId();
            skewCount = masterViewContext.getIdentifiantView().getSkewCount();
            // The ROI is the same distance-by-depth instance that the multi-time-interval node
            // uses.
            addDependency(roiInstanceNode = buildRoiVraiInstanceNode(masterViewContext));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected CaptureMultiInterval1D computePropertyValue() {
            ICaptureRoiInstance captureRoiInstance = roiInstanceNode.getValue();
            ObservableListCore<RayPath> rayList = raypathListNode
                    .getValue();

            int shotCount = rayList.size() / skewCount;
            int fromIndexSk = skewIndex * shotCount;
            int toIndexSk = (skewIndex * shotCount) + shotCount;

            List<RayPath> subRayList = rayList.subList(fromIndexSk, toIndexSk);

            // first starts at the highest slice position and last at zero, so the first hit of a
            // run sets both through the min and max tests.
            int first = subRayList.size() - 1;
            int last = 0;
            int count = 0;
            boolean start = false;

            List<CaptureInterval1D> list = new ArrayList<CaptureInterval1D>();
            for (RayPath rp : subRayList) {
                CaptureRoiXZProjector roiXZ = new CaptureRoiXZProjector(captureRoiInstance, rp);
                List<Double> intersect = roiXZ.times();

                // A ray counts as a hit only when the projector returns at least two times, one
                // full entry-exit pair; a single time counts as a miss.
                if (intersect.size() > 1) {
                    start = true;
                    if (count < first)
                        first = count;
                    if (count > last)
                        last = count;
                } else {
                    // A miss closes the open run: hits at slice positions 0, 1, 3 and 4 with a
                    // miss at 2 give runs [0,1] and [3,4], counted within the skew slice.
                    if (start) {
                        list.add(new CaptureInterval1D(first, last));
                        first = rayList.size() - 1;
                        last = 0;
                        start = false;
                    }
                }
                count++;
            }
            // A run still open after the last ray is closed here, so a slice that ends on a hit
            // keeps its final run.
            if (start)
                list.add(new CaptureInterval1D(first, last));

            return new CaptureMultiInterval1D(list);
        }
    }

    /**
     * Compute, for each ray path, the global time interval covering all its intervals
     */
    public static class CaptureRoiVraiToIndexTimeIntervalNode extends
            AComputeNode<CaptureMultiInterval1D> {

        /**
         * One CaptureMultiInterval1D per ray, in the shape built by
         * CaptureRoiVraiToIndexMultiTimeIntervalNode.
         */
        private final IRONode<List<CaptureMultiInterval1D>> multiTimeIntervalNode;

        public CaptureRoiVraiToIndexTimeIntervalNode(
                IRONode<List<CaptureMultiInterval1D>> multiTimeIntervalNode) {
            super(CaptureMultiInterval1D.class);
            this.multiTimeIntervalNode = multiTimeIntervalNode;
            addDependency(multiTimeIntervalNode);
        }

        @Override
        protected CaptureMultiInterval1D computePropertyValue() {
            List<CaptureMultiInterval1D> multiIntervalTime = multiTimeIntervalNode.getValue();
            List<CaptureInterval1D> interval1D = new ArrayList<CaptureInterval1D>();
            // Each ray's intervals collapse into one span from the smallest min to the largest
            // max, gaps included: [1,2] and [5,7] give [1,7]. A ray with no intervals still yields
            // an entry built from Range's starting values, so positions stay aligned with the
            // input list.
            for (CaptureMultiInterval1D mult : multiIntervalTime) {
                CaptureRoiViewSpecimenUtil.Range range = new CaptureRoiViewSpecimenUtil.Range();
                for (CaptureInterval1D inter : mult) {
                    if (inter.getMin() < range.min)
                        range.min = inter.getMin();
                    if (inter.getMax() > range.max)
                        range.max = inter.getMax();
                }
                interval1D.add(new CaptureInterval1D(range.min, range.max));
            }

            return new CaptureMultiInterval1D(interval1D);
        }
    }

}
