/*
 * Exposes a fixed set of nodes as an editable list: reading index i returns node i's value and
 * writing index i sets node i.
 */
package fr.pelnenia.impact.core.node;

import java.util.Arrays;
import java.util.List;

public class ConstListNode<T> extends AListNode<T> {
    private final List<INode<T>> nodeList;

    @SafeVarargs
    public ConstListNode(final INode<T>... nodes) {
        // The size is a constant external node holding the number of nodes passed, e.g. 3 for
        // three nodes.
        super(NodeFactory.getInstance().createExternalNode(nodes.length));
        this.nodeList = Arrays.asList(nodes);

        for (final INode<T> node : nodes) {
            addDependency(node);
        }
    }

    @Override
    public void setValueAt(final int index, final T value) {
        nodeList.get(index).setValue(value);
    }

    @Override
    protected T computeValueAt(final int index) {
        return nodeList.get(index).getValue();
    }
}
