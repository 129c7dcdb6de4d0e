/*
 * Drives an image algorithm through a ring of result buffers. Requests arrive as flags from
 * clearCache, updateAlgo, the protected request methods and two triggers bound to the accessor
 * factory's dependencies. A new context is only staged by updateAlgo and is adopted at the next
 * build. Each build call moves to the next buffer and takes and resets the pending requests under
 * the lock. It then runs, in this order: prebuild, cache clear, result allocation, colour update,
 * a lazy clear of the current buffer, and the subclass drawing into that buffer. getResult hands
 * out the buffer filled most recently.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AAlgoImpact<A extends IAccessor, R> implements IAlgoImpact<A, R> {

    /**
     * One result per buffer. It stays empty until a build that has a context allocates the
     * results.
     */
    private final List<R> algoResults;
    /**
     * Flags set by clearResults. A flagged buffer is wiped only when it next becomes the current
     * buffer.
     */
    private final boolean[] bufferToClear;
    /**
     * Index of the buffer that the latest build drew into. getResult and getPreviousResult read
     * it.
     */
    private int numBufferCourant;
    private IIBSTSrc srcInstanceTmp;
    /**
     * Context staged by updateAlgo. It is copied into ctx only at the start of build, so the
     * context stays fixed while a build runs.
     */
    private CoordContext ctxTmp;
    private IIBSTSrc srcInstance;
    private CoordContext ctx;
    /**
     * Guards the staged context, the accessor swaps done by the triggers, and the snapshot of the
     * request flags taken in build.
     */
    private final ReentrantLock algoCtxLock = new ReentrantLock();
    /**
     * Volatile so that the request methods, which write without the lock, are seen by the next
     * build.
     */
    private volatile boolean requestPreBuildAlgo;
    private volatile boolean requestBuildAlgoResult;
    private volatile boolean requestUpdateAlgoResult;
    private volatile boolean resquestClearCache;
    /**
     * Equals nbBuffers and is the modulus of the buffer ring.
     */
    private final int nbAlgoResults;
    private final boolean autoBuildAlgoResult;

    protected final IAccessorFactory<A> accessorFactory;
    private final AMultiInvalidationTrigger preBuildTrigger;
    private final AMultiInvalidationTrigger buildTrigger;
    private A accessor = null;

    /**
     * All requests except the colour update start pending. This way the first build that has a
     * context runs the prebuild, clears the cache and allocates the results.
     */
    public AAlgoImpact(int nbBuffers, IAccessorFactory<A> accessorFactory, boolean autoBuildAlgoResult) {
        numBufferCourant = 0;
        algoResults = new ArrayList<>(nbBuffers);
        bufferToClear = new boolean[nbBuffers];

        requestPreBuildAlgo = true;
        requestBuildAlgoResult = true;
        requestUpdateAlgoResult = false;
        resquestClearCache = true;

        nbAlgoResults = nbBuffers;
        this.autoBuildAlgoResult = autoBuildAlgoResult;
        this.accessorFactory = accessorFactory;

        // Without a factory, the accessor stays null, no trigger exists, and the subclass hooks
        // receive a null accessor.
        if (accessorFactory != null) {
            accessor = accessorFactory.create();

            // PreBuild Trigger
            preBuildTrigger = new AMultiInvalidationTrigger(TrueActivity.get()) {

                @Override
                protected void invalidated() {
                    algoCtxLock.lock();
                    try {
                        accessor = accessorFactory.create();
                        requestPreBuildAlgo();
                    } finally {
                        algoCtxLock.unlock();
                    }
                }
            };
            // These dependencies come from getPreBuildDependencies; a change in any of them fires
            // the trigger above.
            for (INodeBinding<?> node : accessorFactory.getPreBuildDependencies()) {
                preBuildTrigger.addDependencies((node));
            }

            // Build Trigger
            buildTrigger = new AMultiInvalidationTrigger(TrueActivity.get()) {

                @Override
                protected void invalidated() {
                    algoCtxLock.lock();
                    try {
                        accessor = accessorFactory.create();
                        requestUpdateAlgoResult();
                    } finally {
                        algoCtxLock.unlock();
                    }
                }
            };
            for (INodeBinding<?> node : accessorFactory.getBuildDependencies()) {
                buildTrigger.addDependencies((node));
            }
        } else {
            preBuildTrigger = null;
            buildTrigger = null;
        }
    }

    /*
     * ============================================================================================
     * Interface IAlgoImpact
     * ============================================================================================
     */
    @Override
    public final void clearCache() {
        // Takes effect at the next build, which then calls clearCacheIntern.
        resquestClearCache = true;
    }

    @Override
    public final void build() throws InterruptedException {
        // Moves the ring forward before drawing. With 2 buffers the index goes 0 → 1 → 0, so the
        // first build draws into buffer 1.
        numBufferCourant = (numBufferCourant + 1) % nbAlgoResults;

        // Get accessor and requests
        algoCtxLock.lock();
        // The requests are copied to locals and then reset. A request that arrives later in this
        // build waits for the next build and is not lost.
        A accessor = this.accessor;
        boolean requestPreBuildAlgo = this.requestPreBuildAlgo;
        boolean resquestClearCache = this.resquestClearCache;
        boolean requestBuildAlgoResult = this.requestBuildAlgoResult;
        boolean requestUpdateAlgoResult = this.requestUpdateAlgoResult;
        this.requestPreBuildAlgo = false;
        this.resquestClearCache = false;
        this.requestBuildAlgoResult = false;
        this.requestUpdateAlgoResult = false;
        // Capture current data source and context
        try {
            // Adopts the context staged by updateAlgo, together with the staged source.
            srcInstance = srcInstanceTmp;
            ctx = ctxTmp;
        } finally {
            algoCtxLock.unlock();
        }

        // Until updateAlgo has supplied a context, build only advances the buffer index.
        if (ctx != null) {
            if (requestPreBuildAlgo) {
                preBuildAlgo(accessor);
                // Internal buffers must be computed
                resquestClearCache = true;
            }
            if (resquestClearCache) {
                clearCacheIntern();
            }

            // Must be computed after preBuildAlgo
            if (requestBuildAlgoResult || autoBuildAlgoResult) {
                // Every slot is rebuilt with the same context and accessor. When
                // autoBuildAlgoResult is true, this happens on every build.
                algoResults.clear();
                for (int i = 0; i < nbAlgoResults; i++) {
                    algoResults.add(buildAlgoResult(ctx, accessor));
                }
            }
            // Applied to every buffer, so older results also follow the new accessor, for example
            // its colour model.
            if (requestUpdateAlgoResult) {
                for (int i = 0; i < algoResults.size(); i++) {
                    algoResults.set(i, updateAlgoResult(algoResults.get(i), accessor));
                }
            }

            // Allocation is requested at construction and whenever the draw size changes, so a
            // list is present here once a context has been adopted.
            R bufferCourant = algoResults.get(numBufferCourant);
            // The buffer can be reused. If it is not necessary to clear it ignore this step
            if (bufferToClear[numBufferCourant]) {
                // This lazy clear runs before drawing, so a reused buffer does not keep pixels
                // from an earlier pass.
                clearResultIntern(bufferCourant);
                bufferToClear[numBufferCourant] = false;
            }

            try {
                // buildAlgo draws into the current buffer in place. Any failure, including an
                // interruption, reaches the caller as a RuntimeException.
                buildAlgo(bufferCourant, accessor);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }

            algoResults.set(numBufferCourant, bufferCourant);
        }
    }

    /*
     * ============================================================================================
     * Interface IAlgoImpact
     * ============================================================================================
     */
    @Override
    public final void updateAlgo(CoordContext ctx) {
        // Called with the latest drawing context. It only stages the context and sets requests;
        // the work happens in the next build.
        algoCtxLock.lock();
        try {
            // A null context is ignored. A context equal to both the adopted and the staged one
            // changes nothing.
            if (ctx != null && (!ctx.equals(getCoordContext()) || !ctx.equals(ctxTmp))) {
                // This is decided against the adopted context, before staging. For example,
                // adopted 800x600 and new 800x600 gives only a prebuild, while new 1024x600 also
                // reallocates the results.
                boolean buildAlgoResult = mustBuildAlgoResult(ctx);

                this.ctxTmp = ctx;
                // Asks the application's acquisition control for a rebuild so that a build follows
                // the new context.
                GekkoUtil.getApplication().getControleAcquisition().requestRebuild();

                requestPreBuildAlgo();
                if (buildAlgoResult) {
                    requestBuildAlgoResult();
                }
            }
        } finally {
            algoCtxLock.unlock();
        }
    }

    /*
     * ============================================================================================
     * Virtual
     * ============================================================================================
     */
    protected boolean mustBuildAlgoResult(CoordContext ctx) {
        // No context built yet, or the drawing size changed
        return getCoordContext() == null
                || ctx.getDevDrawWidth() != getCoordContext().getDevDrawWidth()
                || ctx.getDevDrawHeight() != getCoordContext().getDevDrawHeight();
    }

    /*
     * ============================================================================================
     * Interface IAlgoImpact
     * ============================================================================================
     */
    @Override
    public final R getResult() {
        // Returns null until the results have been allocated.
        if (numBufferCourant < algoResults.size()) {
            return algoResults.get(numBufferCourant);
        }
        return null;
    }

    /*
     * ============================================================================================
     * Protected
     * ============================================================================================
     */
    protected final void requestPreBuildAlgo() {
        requestPreBuildAlgo = true;
    }

    protected final void requestBuildAlgoResult() {
        requestBuildAlgoResult = true;
    }

    protected final void requestUpdateAlgoResult() {
        requestUpdateAlgoResult = true;
    }

    protected final R getPreviousResult() {
        // Steps back one buffer and wraps around. With 3 buffers and current 0, it returns buffer
        // 2, or null if the results are not yet allocated.
        int numPrevBuff = numBufferCourant - 1 < 0 ? nbAlgoResults - 1 : numBufferCourant - 1;
        if (numPrevBuff >= 0 && numPrevBuff < algoResults.size()) {
            return algoResults.get(numPrevBuff);
        }
        return null;
    }

    protected final CoordContext getCoordContext() {
        return ctx;
    }

    protected final IIBSTSrc getIbstSrc() {
        return srcInstance;
    }

    /*
     * ============================================================================================
     * Protected for childs
     * ============================================================================================
     */
    protected final int getNbAlgoResults() {
        return nbAlgoResults;
    }

    /**
     * By default the result is left as it is; AAlgoImage overrides this to swap in the accessor's
     * colour model.
     */
    protected R updateAlgoResult(R r, A accessor) {
        return r;
    }

    /**
     * Only marks the allocated buffers. Each one is cleared lazily in build when it becomes
     * current.
     */
    protected void clearResults() {
        for (int i = 0; i < algoResults.size(); i++) {
            bufferToClear[i] = true;
        }
    }

    /**
     * Hook called before a flagged buffer is redrawn. It does nothing by default.
     */
    protected void clearResultIntern(R result) {

    }

    /*
     * ============================================================================================
     * Abstract
     * ============================================================================================
     */
    protected abstract R buildAlgoResult(CoordContext ctx, A accessor);

    /**
     * Runs at the next build after a request for it. It always runs before the cache clear and
     * before result allocation.
     */
    protected abstract void preBuildAlgo(A accessor) throws InterruptedException;

    /**
     * Draws into result. The return value is not used by build.
     */
    protected abstract R buildAlgo(R result, A accessor) throws InterruptedException;

    /*
     * ============================================================================================
     * Virtual
     * ============================================================================================
     */
    protected void clearCacheIntern() {
    }

    /**
     * The triggers exist only when a factory was given, so they are detached only in that case.
     * The subclass release runs either way.
     */
    @Override
    public final void releaseResources() {
        if (accessorFactory != null) {
            preBuildTrigger.removeAllDependencies();
            buildTrigger.removeAllDependencies();
            accessorFactory.releaseResources();
        }

        releaseResourcesInternal();
    }

    protected abstract void releaseResourcesInternal();

    /**
     * Fetches the model facade from the application each time it is called.
     */
    protected IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    public IAccessorFactory<A> getAccessorFactory() {
        return accessorFactory;
    }
}
