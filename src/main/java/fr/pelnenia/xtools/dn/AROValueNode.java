package fr.pelnenia.xtools.dn;

/**
 * Abstract implementation of {@link IROValueNode} whose value can be set with the protected
 * {@link #changeCurrentValue}, which fires a DataNodeContent event.
 * <p>
 * An equality test is done on the value before firing the event;
 * it is not fired if the new value equals the current value.
 */
public abstract class AROValueNode<V> extends ADataNode implements IROValueNode<V> {

    private V value;
    
    /**
     * Constructor of this node with a <code>null</code> value.
     */
    public AROValueNode() {
        this(null);
    }
    
    /**
     * Constructor of this node with an initial value.
     * 
     * @param value The value for this node.
     */
    protected AROValueNode(V value) {
        // The value is stored through tryClone, so later changes to the caller's object do not
        // reach this node.
        this.value = DnUtilities.tryClone(value);
    }

    @Override
    public final V getValue() {
        assert(ensureValidThread());
        return DnUtilities.tryClone(value);
    }
    
    /**
     * Set the current value and fire a DataNodeContent event if it changed.
     * @param newval the new value.
     */
    protected final void changeCurrentValue(V newval) {
        assert(ensureValidThread());
        // No event is fired when the new value equals the current one.
        if (! DnUtilities.isEquals(value, newval)) {
            value = DnUtilities.tryClone(newval);
            notifyDataNodeChange();
        }
    }

    @Override
    public String toString() {
        // Reads the raw field and does not assert the dispatch thread, unlike getValue.
        return getClass() + "[name=" + getName() + ",value=" + value + "]";
    }
}
