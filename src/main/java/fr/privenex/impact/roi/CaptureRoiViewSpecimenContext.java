/*
 * Builds a specimen view context that turns a rectangular region of interest into scan, increment,
 * shot and time intervals plus lists of scan search results. Each node is created on first request
 * and cached in a field, so building the context starts no computation. Two helper objects each
 * wrap an asynchronous lazy node that runs a factory's buildNewAlgo over the scan frames, raypath
 * list, start and end lists and a rectangle built from the X and Y axis intervals. Synchronous
 * compute nodes unwrap those results, and the scan, shot and time intervals all derive from the
 * specimen-to-index list. releaseContext detaches the asynchronous nodes after the parent release.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyNode.LazyConsign;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.privenex.impact.roi.CaptureRoiViewSpecimenUtil.ResultRoiIndexContext;
import fr.privenex.impact.roi.CaptureRoiViewSpecimenUtil.ScanSearch;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.sister.CaptureRoiSisterInstanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public getter builds its node once and returns the cached instance afterwards, so every
 * caller shares the same node and the same dependency graph.
 */
public class CaptureRoiViewSpecimenContext extends CaptureRoiViewContext implements ICaptureRoiViewSpecimenContext {

    /**
     * Cached interval nodes handed out by the overridden getters; each is null until its getter
     * first runs.
     */
    private IRONode<CaptureInterval1D> scanIntervalNode;
    private IRONode<CaptureInterval1D> incrementIntervalNode;
    private IRONode<CaptureInterval1D> shotIntervalNode;
    private IRONode<CaptureMultiInterval1D> timeIntervalNode;

    /**
     * Synchronous view of the specimen-to-index asynchronous result; it is the upstream of the
     * scan, shot and time interval nodes.
     */
    private IRONode<List<ScanSearch>> indexContextNode;

    /**
     * Shared by getShotIntervalNode and getTimeIntervalNode, so both read one computed
     * multi-interval instead of searching twice.
     */
    private IRONode<CaptureMultiInterval1D> roiSearchShotTimeUtilNode;
    /**
     * Synchronous view of the specimen-to-specimen asynchronous result.
     */
    private IRONode<List<ScanSearch>> specimenContextNode;
    
    /**
     * Static factory that returns the context under its ICaptureRoiViewContext interface.
     */
    public static ICaptureRoiViewContext build(ICaptureRoiContext captureRoiContext, ICaptureRoiAxisContext captureRoiAxisContext, ICaptureRoiIdentifiant identifiant, ICaptureRoiRaypathContext raypathContext) {

        return new CaptureRoiViewSpecimenContext(captureRoiContext, captureRoiAxisContext, identifiant, raypathContext);
    }

    /**
     * Only forwards to the parent; all nodes of this class are built later by their getters.
     */
    public CaptureRoiViewSpecimenContext(ICaptureRoiContext captureRoiContext, ICaptureRoiAxisContext captureRoiAxisContext, ICaptureRoiIdentifiant identifiant, ICaptureRoiRaypathContext raypathContext) {
        super(captureRoiContext, captureRoiAxisContext, identifiant, raypathContext);

    }

    /**
     * Creating this node calls getSpecimenToIndexContextNode, which may in turn build the
     * asynchronous index search as a side effect.
     */
    private IRONode<CaptureMultiInterval1D> getRoiSearchShotTimeUtilNode() {
        if (roiSearchShotTimeUtilNode == null) {
            roiSearchShotTimeUtilNode = new CaptureRoiViewSpecimenUtil.CaptureRoiSearchShotTimeUtilNode(getSpecimenToIndexContextNode());
        }
        return roiSearchShotTimeUtilNode;
    }

    @Override
    public IRONode<CaptureInterval1D> getScanIntervalNode() {
        // Derived from the specimen-to-index list, so it changes whenever that asynchronous search
        // delivers a new result.
        if (scanIntervalNode == null) {
            scanIntervalNode = new CaptureRoiViewSpecimenUtil.CaptureRoiSearchScanUtilNode(getSpecimenToIndexContextNode());
        }
        return scanIntervalNode;
    }

    @Override
    public IRONode<CaptureInterval1D> getIncrementIntervalNode() {
        if (incrementIntervalNode == null) {
            // The cursor's min and max are read once here and captured as constants; the compute
            // node declares no dependencies, so min 0.0 and max 12.5 give the interval [0.0, 12.5]
            // each time it is computed.
            ICursorNode<Double> cursorNode = getRaypathContext().getFirstRawCursorNode(EnumDimension.Increment);
            if (cursorNode!=null) {
                final double valMin = cursorNode.getMinValueNode().getValue();
                final double valMax = cursorNode.getMaxValueNode().getValue();
                incrementIntervalNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class) {

                    @Override
                    protected CaptureInterval1D computePropertyValue() {
                        return new CaptureInterval1D(valMin, valMax);
                    }
                };
            } else {
                // With no increment cursor on the raypath, the increment interval is the single
                // point [0.0, 0.0].
                incrementIntervalNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class) {

                    @Override
                    protected CaptureInterval1D computePropertyValue() {
                        return new CaptureInterval1D(0.0, 0.0);
                    }
                };
            }
        }
        return incrementIntervalNode;
    }

    @Override
    public IRONode<CaptureInterval1D> getShotIntervalNode() {
        if (shotIntervalNode == null) {
            // Takes the shared shot/time node rather than the index list directly.
            shotIntervalNode = new CaptureRoiViewSpecimenUtil.CaptureRoiSpecimenToIndexShotIntervalNode(getRoiSearchShotTimeUtilNode());
        }
        return shotIntervalNode;
    }

    @Override
    public IRONode<CaptureMultiInterval1D> getTimeIntervalNode() {
        if (timeIntervalNode == null) {
            // Declares the shared node as its dependency and returns that node's value unchanged,
            // giving the time interval its own node while reusing the shared result.
            timeIntervalNode = new AComputeNode<CaptureMultiInterval1D>(CaptureMultiInterval1D.class, getRoiSearchShotTimeUtilNode()) {

                @Override
                protected CaptureMultiInterval1D computePropertyValue() {
                    return getRoiSearchShotTimeUtilNode().getValue();
                }
            };
        }
        return timeIntervalNode;
    }

    @Override
    public IRONode<List<ScanSearch>> getSpecimenToIndexContextNode() {
        if (indexContextNode == null) {

            // Creates the asynchronous helper, and with it the lazy node that starts the search,
            // the first time the index list is requested.
            AsyncSpecimenToIndexContext asyncSpecimenToIndexContext = getAsyncSpecimenToIndexContext();
            // Depends only on the asynchronous node, so it is recomputed when a new search result
            // is published.
            indexContextNode = new AComputeNode<List<ScanSearch>>(null, asyncSpecimenToIndexContext.getAsynchNode()) {

                @Override
                protected List<ScanSearch> computePropertyValue() {
                    ResultRoiIndexContext resultRoiIndexContext = asyncSpecimenToIndexContext.getAsynchNode().getValue();
                    // The asynchronous value is null until a result exists; a fresh empty list is
                    // returned then, so consumers see "no results" rather than null.
                    if (resultRoiIndexContext != null) {
                        return resultRoiIndexContext.list;
                    } else {
                        return new ArrayList<>();
                    }
                }
            };
        }
        return indexContextNode;
    }

    @Override
    public IRONode<List<ScanSearch>> getSpecimenToSpecimenContextNode() {
        if (specimenContextNode == null) {

            AsyncSpecimenToSpecimenContext asyncSpecimenToSpecimenContext = getAsyncSpecimenToSpecimenContext();
            // Same unwrapping as the index list, but over the specimen-to-specimen search, which
            // has no second cursor instance.
            specimenContextNode = new AComputeNode<List<ScanSearch>>(null, asyncSpecimenToSpecimenContext.getAsynchNode()) {

                @Override
                protected List<ScanSearch> computePropertyValue() {
                    ResultRoiIndexContext resultRoiIndexContext = asyncSpecimenToSpecimenContext.getAsynchNode().getValue();
                    if (resultRoiIndexContext != null) {
                        return resultRoiIndexContext.list;
                    } else {
                        return new ArrayList<>();
                    }
                }
            };
        }
        return specimenContextNode;
    }

    /**
     * Built on the first getSpecimenToSpecimenContextNode call and released in releaseContext only
     * if it exists.
     */
    private AsyncSpecimenToSpecimenContext asyncSpecimenToSpecimenContext;

    private AsyncSpecimenToSpecimenContext getAsyncSpecimenToSpecimenContext() {
        if (asyncSpecimenToSpecimenContext == null) {
            asyncSpecimenToSpecimenContext = AsyncSpecimenToSpecimenContext.build(this);
        }
        return asyncSpecimenToSpecimenContext;
    }

    /**
     * Holds the lazy node of the specimen-to-specimen search so it can be detached on release.
     */
    private static class AsyncSpecimenToSpecimenContext {

        private final ILazyNode<ResultRoiIndexContext> asynchNode;

        /**
         * Wires the inputs for the search: scan frames, raypath, start and end lists, the XY
         * rectangle and the view projector, all as nodes the lazy computation can depend on.
         */
        private static AsyncSpecimenToSpecimenContext build(ICaptureRoiViewSpecimenContext context) {

            IListRONode<Repere3D> reperes3Dnodes = context.getRaypathContext().getScanRepere3DNode();
            // The X and Y intervals come from the ROI axis contexts and become the two sides of
            // the search rectangle.
            IRONode<CaptureInterval1D> xNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisOnXContext());
            IRONode<CaptureInterval1D> yNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisOnYContext());
            IRONode<ICaptureRoiInstance> instanceNodeXY = new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, xNode, yNode) {

                @Override
                protected ICaptureRoiInstance computePropertyValue() {
                    CaptureInterval1D xinter = xNode.getValue();
                    CaptureInterval1D yinter = yNode.getValue();
                    // The rectangle is built from the two minimums and then the two maximums; x in
                    // [2, 8] and y in [1, 5] give build(2, 1, 8, 5).
                    return CaptureRoiRectangleInstance.build(xinter.getMin(), yinter.getMin(), xinter.getMax(), yinter.getMax());
                }
            };
            // The projector is wrapped in an external node so it can be listed among the lazy
            // node's dependencies.
            IRONode<IRaypathProjector> projectorNode = NodeFactory.getInstance().createExternalNode(context.getIdentifiantView().getProjector());
            // Skew id and skew count are passed as plain values, so unlike the nodes they do not
            // trigger recomputation.
            CaptureRoiViewSpecimenUtil.CaptureRoiSpecimenContextFactory factory = new CaptureRoiViewSpecimenUtil.CaptureRoiSpecimenContextFactory(context, reperes3Dnodes, context.getRaypathContext().getRaypathListNode(), context.getRaypathContext().getStartListNode(), context.getRaypathContext().getEndListNode(), context.getIdentifiantView().getSkewId(), context.getIdentifiantView().getSkewCount(), instanceNodeXY, projectorNode);
            // The consign asks for computation on creation and turns off interruption of a running
            // task and result invalidation; the index search uses the same settings.
            LazyConsign lazyConsign = new LazyNode.LazyConsign();
            lazyConsign.computeOnCreate = true;
            lazyConsign.interuptTaskInProgress = false;
            lazyConsign.invalidResult = false;
            // The varargs after the consign are the dependencies; a change in any of them
            // schedules a new buildNewAlgo run, and this list includes the projector node.
            final ILazyNode<ResultRoiIndexContext> asynchNode = NodeFactory.getInstance().createLazyNode(ResultRoiIndexContext.class, factory::buildNewAlgo, lazyConsign,
                    reperes3Dnodes, context.getRaypathContext().getRaypathListNode(), context.getRaypathContext().getStartListNode(), context.getRaypathContext().getEndListNode(), instanceNodeXY, projectorNode);
            return new AsyncSpecimenToSpecimenContext(asynchNode);
        }

        public AsyncSpecimenToSpecimenContext(ILazyNode<ResultRoiIndexContext> asynchNode) {
            this.asynchNode = asynchNode;
        }

        public ILazyNode<ResultRoiIndexContext> getAsynchNode() {
            return asynchNode;
        }

        /**
         * Removing all dependencies stops upstream changes from scheduling further searches for
         * this context.
         */
        public void release() {
            asynchNode.removeAllDependencies();
        }
    }

    private AsyncSpecimenToIndexContext asyncSpecimenToIndexContext;

    /**
     * Built on the first getSpecimenToIndexContextNode call and released in releaseContext only if
     * it exists.
     */
    private AsyncSpecimenToIndexContext getAsyncSpecimenToIndexContext() {
        if (asyncSpecimenToIndexContext == null) {
            asyncSpecimenToIndexContext = AsyncSpecimenToIndexContext.build(this);
        }
        return asyncSpecimenToIndexContext;
    }

    /**
     * Holds the lazy node of the specimen-to-index search, which can also use a second rectangle
     * on the cursor A/B axes.
     */
    private static class AsyncSpecimenToIndexContext {

        private final ILazyNode<ResultRoiIndexContext> asynchNode;

        private static AsyncSpecimenToIndexContext build(ICaptureRoiViewSpecimenContext context) {

            IListRONode<Repere3D> reperes3Dnodes = context.getRaypathContext().getScanRepere3DNode();
            IRONode<CaptureInterval1D> xNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisOnXContext());
            IRONode<CaptureInterval1D> yNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisOnYContext());
            IRONode<ICaptureRoiInstance> instanceNodeXY = new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, xNode, yNode) {

                @Override
                protected ICaptureRoiInstance computePropertyValue() {
                    CaptureInterval1D xinter = xNode.getValue();
                    CaptureInterval1D yinter = yNode.getValue();
                    return CaptureRoiRectangleInstance.build(xinter.getMin(), yinter.getMin(), xinter.getMax(), yinter.getMax());
                }
            };
            IRONode<IRaypathProjector> projectorNode = NodeFactory.getInstance().createExternalNode(context.getIdentifiantView().getProjector());
            // Default external nodes holding null, so the factory and the dependency list always
            // get nodes even when no cursor is extensible.
            IRONode<ICaptureRoiInstance> instanceANode = NodeFactory.getInstance().createExternalNode(null);
            IRONode<IRaypathProjector> projectorANode = NodeFactory.getInstance().createExternalNode(null);
            // With extensible cursors, a second instance is built on the cursor A/B axes
            if (!context.getIdentifiantView().getCursorExtensible().isEmpty()) {
                // The A and B axis contexts are looked up by the cursor types from the view
                // identifier and play the roles of x and y in the second rectangle.
                IRONode<CaptureInterval1D> aaNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisContext(context.getIdentifiantView().getCursorAType()));
                IRONode<CaptureInterval1D> bbNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(context, context.getRoiAxisContext().getAxisContext(context.getIdentifiantView().getCursorBType()));
                instanceANode = new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, aaNode, bbNode) {

                    @Override
                    protected ICaptureRoiInstance computePropertyValue() {
                        CaptureInterval1D xinter = aaNode.getValue();
                        CaptureInterval1D yinter = bbNode.getValue();
                        return CaptureRoiRectangleInstance.build(xinter.getMin(), yinter.getMin(), xinter.getMax(), yinter.getMax());
                    }
                };
                // Replaces the null projector with the view's A projector, paired with the A/B
                // rectangle.
                projectorANode = NodeFactory.getInstance().createExternalNode(context.getIdentifiantView().getProjectorA());
            }
            CaptureRoiViewSpecimenUtil.CaptureRoiIndexContextFactory factory = new CaptureRoiViewSpecimenUtil.CaptureRoiIndexContextFactory(context, reperes3Dnodes, context.getRaypathContext().getRaypathListNode(), context.getRaypathContext().getStartListNode(), context.getRaypathContext().getEndListNode(), context.getIdentifiantView().getSkewId(), context.getIdentifiantView().getSkewCount(), instanceNodeXY, projectorNode, instanceANode, projectorANode);
            LazyConsign lazyConsign = new LazyNode.LazyConsign();
            lazyConsign.computeOnCreate = true;
            lazyConsign.interuptTaskInProgress = false;
            lazyConsign.invalidResult = false;
            // Dependencies here include the A/B instance node but neither projector node, so only
            // a change of geometry, raypath data or either rectangle reruns the search.
            final ILazyNode<ResultRoiIndexContext> asynchNode = NodeFactory.getInstance().createLazyNode(ResultRoiIndexContext.class, factory::buildNewAlgo, lazyConsign,
                    reperes3Dnodes, context.getRaypathContext().getRaypathListNode(), context.getRaypathContext().getStartListNode(), context.getRaypathContext().getEndListNode(), instanceNodeXY, instanceANode);
            return new AsyncSpecimenToIndexContext(asynchNode);
        }

        public AsyncSpecimenToIndexContext(ILazyNode<ResultRoiIndexContext> asynchNode) {
            this.asynchNode = asynchNode;
        }

        public ILazyNode<ResultRoiIndexContext> getAsynchNode() {
            return asynchNode;
        }

        public void release() {
            asynchNode.removeAllDependencies();
        }
    }

    /**
     * The parent is released first, then each asynchronous helper, and only those already built,
     * since both are created on demand.
     */
    @Override
    public void releaseContext() {
        super.releaseContext();

        if (asyncSpecimenToIndexContext != null) {
            asyncSpecimenToIndexContext.release();
        }
        if (asyncSpecimenToSpecimenContext != null) {
            asyncSpecimenToSpecimenContext.release();
        }
    }

}
