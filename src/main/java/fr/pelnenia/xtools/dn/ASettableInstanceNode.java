package fr.pelnenia.xtools.dn;

import javax.swing.SwingUtilities;

/**
 * Simple implementation of {@link IInstanceNode}
 * whose instance can be set with the protected {@link #changeCurrentInstance},
 * which fires a DataNodeContent event.
 * <p>
 * An equality test is done on the instance before firing the event;
 * it is not fired if the new instance equals the current instance.
 *
 * @param <T> Type of the instance used with this node.
 */
public class ASettableInstanceNode<T> extends ADataNode implements IInstanceNode<T> {

    private T instance;

    @Override
    protected void releaseRessources() {
        instance = null;
        super.releaseRessources();
    }
    
    @Override
    public final T getInstance() {
        assert(SwingUtilities.isEventDispatchThread());
        if (! isValid()) {
            throw new IllegalStateException();
        }
        return instance;
    }
    
    /**
     * Set the current instance and fire a DataNodeContent event if it changed.
     * @param newval the new instance.
     */
    protected final void changeCurrentInstance(T newval) {
        assert(SwingUtilities.isEventDispatchThread());
        if (! isValid()) {
            throw new IllegalStateException();
        }
        // A reference match returns at once. A null newval replacing a non-null instance still
        // fires, because equals returns false.
        if (instance == newval) {
            return;
        }
        if (instance == null || ! instance.equals(newval)) {
            instance = newval;
            notifyDataNodeChange();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ASettableInstanceNode<T> clone() throws CloneNotSupportedException {
        // isValid also rejects a node that is changing, on top of the closed check in
        // ADataNode.clone.
        assert(SwingUtilities.isEventDispatchThread()); 
        if (! isValid()) {
            throw new IllegalStateException();
        }
        return (ASettableInstanceNode<T>) super.clone();
    }
}
