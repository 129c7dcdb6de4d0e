/*
 * Computes the logical AND of a list of Boolean nodes, each registered as a dependency at
 * construction.
 */
package fr.pelnenia.impact.core.node;

import java.util.Arrays;
import java.util.List;

public class BooleanAndNode extends AComputeNode<Boolean> {
    private final List<IRONode<Boolean>> nodeList;

    @SafeVarargs
    public BooleanAndNode(final IRONode<Boolean>... nodes) {
        this(Arrays.asList(nodes));
    }

    public BooleanAndNode(final List<IRONode<Boolean>> nodeList) {
        super(Boolean.class);
        this.nodeList = nodeList;
        for (IRONode<Boolean> node : nodeList) {
            this.addDependency(node);
        }
    }

    @Override
    protected Boolean computePropertyValue() {
        // Starting at true means an empty list yields true; inputs true and false give false.
        boolean result = true;
        for (IRONode<Boolean> node : nodeList) {
            result &= node.getValue();
        }
        return result;
    }
}
