/*
 * Specializes the property node to Boolean, handing parent, key and class straight to the base.
 */
package fr.pelnenia.impact.core.node;

public class BooleanPropertyNode extends APropertyNode<Boolean> {
    public BooleanPropertyNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Boolean> cl) {
        super(parentNode, keyProperty, cl);
    }
}
