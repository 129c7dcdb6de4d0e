/*
 * Holds a settable Boolean value, false when built without an argument.
 */
package fr.pelnenia.impact.core.node;

public class BooleanNode extends ANode<Boolean> {
    public BooleanNode() {
        this(false);
    }

    public BooleanNode(final Boolean value) {
        super(Boolean.class, value);
    }
}
