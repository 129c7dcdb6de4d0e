/*
 * Computes the logical OR of a list of Boolean nodes, each registered as a dependency; the varargs
 * constructors wrap the array in a list and default the activity to TrueActivity.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.Arrays;
import java.util.List;

public class BooleanOrNode extends AComputeNode<Boolean> {
    private final List<IRONode<Boolean>> nodeList;

    @SafeVarargs
    public BooleanOrNode(final IRONode<Boolean>... nodes) {
        this(TrueActivity.get(), nodes);
    }

    @SafeVarargs
    public BooleanOrNode(final IActivity activity, final IRONode<Boolean>... nodes) {
        this(Arrays.asList(nodes), activity);
    }

    public BooleanOrNode(final List<IRONode<Boolean>> nodeList, final IActivity activity) {
        super(Boolean.class, activity);
        // The list is stored as passed rather than copied, and only the nodes present at
        // construction are registered as dependencies.
        this.nodeList = nodeList;
        for (final IRONode<Boolean> node: nodeList) {
            addDependency(node);
        }
    }

    @Override
    protected Boolean computePropertyValue() {
        // Starting at false means an empty list yields false; inputs false and true give true.
        boolean result = false;
        for (final IRONode<Boolean> node : nodeList) {
            result |= node.getValue();
        }
        return result;
    }

}
