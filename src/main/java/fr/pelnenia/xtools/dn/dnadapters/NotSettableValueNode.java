/*
 * Mirrors another read-only node as a ValueNode that cannot be set. It listens to the reference
 * node and copies its current value on every transaction, while isSettable always reports false.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class NotSettableValueNode<V> extends ValueNode<V> {

    private final IROValueNode<V> refValueNode;

    /**
     * Rejects a null reference node before registering as its listener.
     */
    public NotSettableValueNode(final IROValueNode<V> refValueNode) {
        super();
        if (refValueNode == null) {
            throw new IllegalArgumentException("refValueNode can't be null.");
        }
        this.refValueNode = refValueNode;
        listenTo(refValueNode);
        cancelInstance();
    }

    @Override
    protected void postProcessTransaction()
            throws UnavailableValueException, InterruptedException {
        // Exceptions from the reference node's getValue propagate out of the transaction step.
        final V refValue = this.refValueNode.getValue();
        changeCurrentValue(refValue);
    }

    @Override
    public boolean isSettable() {
        return false;
    }

}
