/*
 * Supplies one shared builder whose validators accept a Boolean node value when it is true or
 * absent, and reject it only when it is false.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;

public class BalayageLawsValidityBuilder extends ABuilder<Boolean> {

    private static BalayageLawsValidityBuilder singleton;

    /**
     * Created on first request and reused for every node, so the builder keeps no per-node state;
     * create captures the node in a new validator each time.
     */
    public static BalayageLawsValidityBuilder getSingleton() {
        if (singleton == null) {
            singleton = new BalayageLawsValidityBuilder();
        }
        return singleton;
    }

    private BalayageLawsValidityBuilder() {
        // singleton
    }

    @Override
    public IValidatorNode<Boolean> create(INode<Boolean> node) {
        AValidatorNode<Boolean> val = new AValidatorNode<Boolean>(node) {
            @Override
            public boolean verify(Boolean value) {
                // An unset value counts as valid, so an empty field is not flagged; otherwise the
                // Boolean itself is the verdict.
                if (value == null) {
                    return true;
                }
                return value;
            }
        };
        return val;
    }
}
