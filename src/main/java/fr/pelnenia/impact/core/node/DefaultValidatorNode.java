/*
 * Validator node with a null owner whose verify returns true for every value, null included.
 */
package fr.pelnenia.impact.core.node;

/**
 * Default node accepting all values.
 */
public class DefaultValidatorNode extends AValidatorNode<Object> {

    public DefaultValidatorNode() {
        super(null);
    }

    @Override
    public boolean verify(Object value) {
        return true;
    }
}
