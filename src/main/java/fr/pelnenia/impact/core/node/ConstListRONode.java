/*
 * Read-only list over a fixed set of nodes: its size is set at construction, element i is node i's
 * value, and every node is a dependency.
 */
package fr.pelnenia.impact.core.node;

import java.util.Arrays;
import java.util.List;

public class ConstListRONode<T> extends AListRONode<T> {
    private final List<IRONode<T>> nodeList;

    @SafeVarargs
    public ConstListRONode(final IRONode<T>... nodes) {
        super(NodeFactory.getInstance().createExternalNode(nodes.length));
        this.nodeList = Arrays.asList(nodes);

        for (final IRONode<T> node : nodes) {
            addDependency(node);
        }
    }

    @Override
    protected T computeValueAt(final int index) {
        return nodeList.get(index).getValue();
    }
}
