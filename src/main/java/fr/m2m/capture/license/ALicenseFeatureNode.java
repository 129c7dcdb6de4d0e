package fr.m2m.capture.license;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;

/**
 * Computed flag telling whether a licensed feature may be used. Its validator node follows the
 * flag, so that widgets bound to the validator are invalid while the feature is not licensed.
 */
public abstract class ALicenseFeatureNode extends AComputeNode<Boolean> {

    public ALicenseFeatureNode(final IRONode<?>... dependencies) {
        super(Boolean.class, dependencies);
    }

    @Override
    protected IValidatorNode<Boolean> createDefaultValidatorNode() {
        // The validator reads the value this node computes.
        return new AValidatorNode<Boolean>(this) {
            @Override
            public boolean verify(Boolean value) {
                // A null value counts as unlicensed, just like false.
                return Boolean.TRUE.equals(value);
            }
        };
    }
}
