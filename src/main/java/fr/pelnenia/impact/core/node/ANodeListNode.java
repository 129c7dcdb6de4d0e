/*
 * Computed node whose value is a new ObservableListImpact of element values, with one element node
 * per index up to the size held by sizeNode. Element nodes come from the subclass's createNodeAt
 * and are cached per index, so each index keeps a single node. A listener on sizeNode's "value"
 * adds dependencies for new indices and drops them for removed ones, then invalidates. postInit
 * registers the first dependencies and must run once the subclass is able to create nodes.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public abstract class ANodeListNode<N extends IRONode<T>, T extends Object>
    extends AComputeNode<ObservableListCore<T>>
    implements INodeListNode<N, T>
{

    protected final Class<T> type;
    protected final IRONode<Integer> sizeNode;
    protected final PropertyChangeListener sizeNodeListener;
    /**
     * Element nodes by index; entries stay when the size shrinks and are reused when it grows
     * again.
     */
    private final Map<Integer, N> nodeMap = new HashMap<>();

    protected ANodeListNode(final Class<T> _type, final IRONode<Integer> _sizeNode) {
        this(_type, _sizeNode, TrueActivity.get(), false);
    }

    protected ANodeListNode(final Class<T> _type,
            final IRONode<Integer> _sizeNode,
            final boolean delayedPostInit) {
        this(_type, _sizeNode, TrueActivity.get(), delayedPostInit);
    }

    protected ANodeListNode(final Class<T> _type, final IRONode<Integer> _sizeNode,
        final IActivity activity) {
        this(_type, _sizeNode, activity, false);
    }

    protected ANodeListNode(final Class<T> _type, final IRONode<Integer> _sizeNode,
            final IActivity activity,  final boolean delayedPostInit) {
        super(null, activity);
        this.type = _type;
        this.sizeNode = _sizeNode;
        sizeNodeListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                final Integer oldValue = (Integer) evt.getOldValue();
                final Integer newValue = (Integer) evt.getNewValue();
                updateSize(_type, oldValue, newValue);
            }
        };
        sizeNode.addPropertyChangeListener("value", sizeNodeListener);

        // subclasses may delay postInit until their own fields are set
        if (!delayedPostInit) {
            postInit();
        }
    }

    protected void postInit() {
        // The size is unboxed directly here, so sizeNode must hold a non-null value at this point,
        // unlike in computePropertyValue.
        final int size = sizeNode.getValue();
        for (final int index : (Iterable<Integer>) (Iterable) MathUtil.count(size)) {
            addDependency(getNodeAt(type, index));
        }
    }

    @Override
    public final IRONode<Integer> getSizeNode() {
        return sizeNode;
    }

    @Override
    public final N getNodeAt(final Class<T> type, final int index) {
        // Creates the node on the first request for an index; the type argument matters only then.
        return nodeMap.computeIfAbsent(index, key -> createNodeAt(type, index));
    }

    @Override
    public T getValueAt(final int index) {
        return getNodeAt(type, index).getValue();
    }

    /**
     * Called from postInit, which may run inside the base constructor before subclass fields are
     * set, unless postInit was delayed.
     */
    @InvokableFromConstructor
    protected abstract N createNodeAt(final Class<T> type, final int index);

    @Override
    protected final ObservableListCore computePropertyValue() {
        // Builds a new list on each computation instead of editing the previous one; a null size
        // counts as 0.
        final ObservableListImpact<T> value = new ObservableListImpact<>();
        final Integer sizeValue = sizeNode.getValue();
        final int size = sizeValue != null ? sizeValue : 0;
        for (final int index : (Iterable<Integer>) (Iterable) MathUtil.count(size)) {
            value.add(getNodeAt(type, index).getValue());
        }
        return value;
    }

    @Override public void close() {
        // Detaching first keeps later size changes from editing the dependencies of a closed node.
        sizeNode.removePropertyChangeListener("value", sizeNodeListener);
        super.close();
    }

    protected void updateSize(final Class<T> type, final Integer oldValue,
            final Integer newValue) {
        final int oldSize = oldValue != null ? oldValue : 0;
        final int newSize = newValue != null ? newValue : 0;
        // Example: going from 2 to 5 adds dependencies on nodes 2, 3 and 4, and going from 5 to 2
        // removes them; for a given change, only one of the two loops runs.
        for (int index = oldSize; index < newSize; index++) {
            addDependency(getNodeAt(type, index));
        }
        for (int index = newSize; index < oldSize; index++) {
            removeDependencies(getNodeAt(type, index));
        }
        // Invalidates even when the old and new sizes are equal.
        invalidate();
    }

}
