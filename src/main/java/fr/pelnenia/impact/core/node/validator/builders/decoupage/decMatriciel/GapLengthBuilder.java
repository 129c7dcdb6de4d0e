/*
 * Builds a validator that accepts a Double only when it is strictly below the pitchLongueur value
 * of the enclosing DecMultiMatricielNode, and treats a null value or null pitch as valid; the
 * builder is a singleton created on first request.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMatriciel;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

public class GapLengthBuilder extends ABuilder<Double> {

    private static GapLengthBuilder singleton;

    static GapLengthBuilder getSingleton() {
        if (singleton == null) {
            singleton = new GapLengthBuilder();
        }
        return singleton;
    }

    private GapLengthBuilder() {
    }

    @Override
    public IValidatorNode<Double> create(INode<Double> node) {
        // The enclosing node is resolved once, at creation; verify reads the pitch again on each
        // call, so it sees the pitch's current value.
        DecMultiMatricielNode decMultiMatricielNode = RootNodeUtilities.getRootNode(node, DecMultiMatricielNode.class);
        AValidatorNode<Double> validatorNode = new AValidatorNode<Double>(node) {
            @Override
            public boolean verify(Double value) {
                Double pitchLength = decMultiMatricielNode.getPitchLongueurNode().getValue();
                // The comparison is strict: a gap of 2.0 against a pitch of 2.0 fails, and 1.9
                // passes.
                return value == null || pitchLength == null || (value < pitchLength);
            }
        };
        // The pitch node is registered as a dependency because the result changes with its value
        // as well as with the checked one.
        validatorNode.addDependency(decMultiMatricielNode.getPitchLongueurNode());
        return validatorNode;
    }
}
