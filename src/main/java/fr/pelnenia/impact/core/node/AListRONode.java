/*
 * Read-only list node that rebuilds its whole list from a size node, asking the subclass for each
 * element by index on every recomputation.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public abstract class AListRONode<T> extends AComputeNode<ObservableListCore<T>> implements IListRONode<T> {

    protected final IRONode<Integer> sizeNode;

    protected AListRONode(final IRONode<Integer> sizeNode) {
        this(sizeNode, TrueActivity.get());
    }

    protected AListRONode(final IRONode<Integer> sizeNode, final IActivity activity) {
        super(null, activity);
        this.sizeNode = sizeNode;
        // Registering the size node as a dependency links the list's recomputation to changes in
        // the size.
        addDependency(sizeNode);
    }

    @Override
    public final IRONode<Integer> getSizeNode() {
        return sizeNode;
    }

    protected abstract T computeValueAt(int index);

    @Override
    protected final ObservableListCore<T> computePropertyValue() {
        // A new list is built each time. For size 3 it holds computeValueAt(0), (1) and (2) in
        // that order, and a null size gives an empty list.
        ObservableListImpact<T> value = new ObservableListImpact<>();
        final Integer size = getSizeNode().getValue();
        if(size != null){
            for (int index = 0; index < size; index++) {
                value.add(this.computeValueAt(index));
            }
        }
        return (ObservableListCore<T>) value;
    }

    @Override
    public final T getValueAt(final int index) {
        // A null size, a negative index or an index at or past the size returns null; the bounds
        // come from the size node.
        if(sizeNode.getValue()!= null && ((index >= 0) && (index < sizeNode.getValue()))) {
            return getValue().get(index);
        } else {
            return null;
        }
    }

}
