package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Définit un Noeud propriété, qui valide une valeur. Ce noeud est composé d'un Validateur et d'un noeud valide lorsque le
 * Validateur est actif.
 */
public class DoubleValidatedNode extends NumberValidatedNode<Double> {

    private IValidatorNode<Double> validatorNode;

    /**
     * Créer un DoubleValidatedNode.
     *
     * @param refNode le noeud à valider
     * @param validatorNode le Validateur du noeud à valider
     * @param activity l'Activité de ce noeud
     */
    public DoubleValidatedNode(INode<Double> refNode, IRONode<? extends INumberValidator<Double>> validatorNode, IActivity activity) {
        super(refNode, validatorNode, activity);
        // The argument validatorNode is the number-validator source; here it is added as a
        // dependency of the lazily built IValidatorNode, which differs from the field of the same
        // name.
        getValidatorNode().addDependency(validatorNode);
    }

    @Override
    public IValidatorNode<Double> getValidatorNode() {
        // Built lazily because the super constructor may call this method before the field
        // initializers of this class have run.
        if (validatorNode == null) {
            validatorNode = new AValidatorNode<Double>(this) {
                @Override
                public boolean verify(Double value) {
                    // The current validator is read at each call, so a change of the validator
                    // node's value is taken into account without rebuilding.
                    return ((INumberValidator<Double>) getNumberValidatorNode().getValue()).verify(value);
                }
            };
            validatorNode.addDependency(getNumberValidatorNode());
        }
        return validatorNode;
    }

}
