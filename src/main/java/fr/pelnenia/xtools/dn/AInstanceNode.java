/*
 * Builds a node's instance lazily and caches it until a source change or release resets it.
 * getInstance calls newInstance only while the state is NeedUpdate. It records a build failure as
 * Unavailable, so later calls throw again without rebuilding. canceledValueHook, which ADataNode
 * calls when a source fires DataNodeContent, sets the state back to NeedUpdate.
 */
package fr.pelnenia.xtools.dn;

import javax.swing.SwingUtilities;

/**
 * Abstract implementation of {@link IInstanceNode}.
 * The instance is built lazily by {@link #newInstance()} and reset each time the node is canceled.
 */
public abstract class AInstanceNode<T> extends ADataNode implements IInstanceNode<T> {

    private T instance;
     
    public static enum ValidState {
        UpToDate, NeedUpdate, Unavailable;
    }

    /**
     * NeedUpdate means the next valid getInstance builds a new instance, and Unavailable means the
     * last build failed.
     */
    private ValidState state = ValidState.NeedUpdate;
    
    @Override
    protected void releaseRessources() {
        assert(SwingUtilities.isEventDispatchThread());
        instance = null;
        state = ValidState.NeedUpdate;
        super.releaseRessources();
    }
    
    @Override
    public final T getInstance() throws UnavailableInstanceException {
        assert(SwingUtilities.isEventDispatchThread());
        // The instance is only readable while the node is neither closed nor waiting for
        // post-processing.
        if (! isValid()) {
            if (isClosed())
                throw new IllegalStateException("getInstance calling even if this node is closed !!!");
            if (isChanging())
                throw new IllegalStateException("getInstance calling even if this node is changing !!!");
            throw new IllegalStateException();
        }
        if (state == ValidState.NeedUpdate) {
            try {
                instance = newInstance();
                state = ValidState.UpToDate;
            } catch (UnavailableInstanceException e) {
                // A failed build is remembered, so newInstance is not retried until the next
                // cancel or release.
                state = ValidState.Unavailable;
            }
        }
        if (state == ValidState.Unavailable)
            throw new UnavailableInstanceException();
        return instance;
    }
    
    /**
     * Return a new instance corresponding to this node.
     */
    protected abstract T newInstance() throws UnavailableInstanceException;

    
    @Override
    protected void canceledValueHook() {
        super.canceledValueHook();
        // Dropping the instance here makes the next getInstance rebuild it from the changed
        // sources.
        instance = null;
        state = ValidState.NeedUpdate;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AInstanceNode<T> clone()
            throws CloneNotSupportedException {
        return (AInstanceNode<T>) super.clone();
    }
}
