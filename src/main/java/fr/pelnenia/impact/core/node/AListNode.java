/*
 * Writable counterpart of AListRONode, adding the IListNode contract while keeping its size-node
 * constructors and element computation.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

public abstract class AListNode<T> extends AListRONode<T> implements IListNode<T> {

    protected AListNode(final IRONode<Integer> sizeNode) {
        super(sizeNode);
    }

    protected AListNode(final IRONode<Integer> sizeNode, final IActivity activity) {
        super(sizeNode, activity);
    }

}
