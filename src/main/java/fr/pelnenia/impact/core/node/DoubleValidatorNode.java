package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;

/**
 * Définit un noeud de création de Double Validateur.
 */
public class DoubleValidatorNode extends ANumberValidatorNode<Double, BasicDoubleValidator> {

    /**
     * Créer un DoubleValidatorNode.
     *
     * @param maxNode le noeud fixant la valeur maximale
     * @param minNode le noeud fixant la valeur minimale
     * @param resNode le noeud fixant la résolution
     */
    public DoubleValidatorNode(IRONode<Double> maxNode, IRONode<Double> minNode, IRONode<Double> resNode) {
        // TrueActivity.get() is passed as the activity when none is given.
        this(maxNode, minNode, resNode, TrueActivity.get());
    }

    /**
     * Créer un DoubleValidatorNode.
     *
     * @param maxNode le noeud fixant la valeur maximale
     * @param minNode le noeud fixant la valeur minimale
     * @param resNode le noeud fixant la résolution
     * @param activity l'Activité de ce noeud
     */
    public DoubleValidatorNode(IRONode<Double> maxNode, IRONode<Double> minNode, IRONode<Double> resNode, IActivity activity) {
        // max, min and resolution are passed in that order, matching createValidator(max, min,
        // res).
        super(BasicDoubleValidator.class, maxNode, minNode, resNode, activity);
    }

    @Override
    protected BasicDoubleValidator createValidator(Double max, Double min, Double res) {
        return new BasicDoubleValidator(max, min, res);
    }
}
