/*
 * Hands out contexts that fix the view on one plan index. Each context wraps the context the
 * parent manager returns for the same burst and gate. Children are cached per parent context, so a
 * pair that keeps the same parent keeps the same child. clear() closes and releases only the
 * children and leaves the parent's cache alone.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildMultiPlanFixed;

import java.util.HashMap;
import java.util.Map;

public class MultiPlanFixedViewContextManager implements IViewContextManager {

    private final IViewContextManager defaultViewContextManager;
    private final int planIndex;
    private final Map<IIbstViewContextImpact, IIbstViewContextImpact> viewContextMap = new HashMap<>();

    /**
     * Package-private, so instances come from the default manager's
     * getMultiPlanFixedViewContextManager.
     */
    MultiPlanFixedViewContextManager(IViewContextManager defaultViewContextManager, int planIndex) {
        this.defaultViewContextManager = defaultViewContextManager;
        this.planIndex = planIndex;
    }

    @Override
    public IIbstViewContextImpact getViewContext(int numRafale, int numPorte) {
        // The parent is fetched first on every call; a parent rebuilt after the default manager's
        // clear() therefore misses this cache.
        IIbstViewContextImpact parentViewContext = defaultViewContextManager.getViewContext(numRafale, numPorte);
        IIbstViewContextImpact childViewContext = viewContextMap.get(parentViewContext);
        if (childViewContext == null) {
            childViewContext = new IbstViewContextImpactChildMultiPlanFixed(parentViewContext, planIndex);
            viewContextMap.put(parentViewContext, childViewContext);
        }
        return childViewContext;
    }

    @Override
    public void clear() {
        for (IIbstViewContextImpact ctx : viewContextMap.values()) {
            // Each child's source node is closed before its resources are released.
            ctx.getSourceNode().close();
            ctx.releaseResources();
        }
        viewContextMap.clear();
    }

    @Override
    public IViewContextManager getMultiPlanFixedViewContextManager(int planIndex) {
        // Plan-fixed managers cannot be nested; asking one for another plan always throws.
        throw new UnsupportedOperationException();
    }

}
