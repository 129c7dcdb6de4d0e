/*
 * Computed node whose value is an observable list, adding a size node built on demand and
 * bounds-checked element access over the computed value.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public abstract class AComputeListNode<T> extends AComputeNode<ObservableListCore<T>> implements IListRONode<T> {

    private IRONode<Integer> sizeNode;

    protected AComputeListNode() {
        this(TrueActivity.get());
    }

    protected AComputeListNode(final IActivity activity) {
        super(null, activity);
    }

    @Override
    public final IRONode<Integer> getSizeNode() {
        // The size node is built on first request and reused after that. It takes this node as its
        // dependency and reads the size of this node's current list.
        if (sizeNode == null) {
            sizeNode = new AComputeNode<Integer>(Integer.class, this) {
                @Override
                protected Integer computePropertyValue() {
                    return AComputeListNode.this.getValue().size();
                }
            };
        }
        return sizeNode;
    }

    @Override
    public T getValueAt(final int index) {
        // An index that is negative or at least the size gives null, not an exception; with 2
        // elements, index 2 returns null.
        if ((index >= 0) && (index < getValue().size())) {
            return getValue().get(index);
        } else {
            return null;
        }
    }

}
