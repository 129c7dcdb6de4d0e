/*
 * Computes the negation of one Boolean dependency node, under the given activity or TrueActivity
 * by default.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class BooleanNotNode extends AComputeNode<Boolean> {
    private final IRONode<Boolean> node;

    public BooleanNotNode(final IRONode<Boolean> node) {
        this(TrueActivity.get(), node);
    }

    public BooleanNotNode(final IActivity activity, final IRONode<Boolean> node) {
        super(Boolean.class, activity);
        this.node = node;
        this.addDependency(node);
    }

    @Override
    protected Boolean computePropertyValue() {
        // A null input gives null rather than a negation, so the result has three possible states.
        if (node.getValue() != null) {
            return !node.getValue();
        }
        return null;
    }
}
