package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.utils.validator.IValueValidator;

/**
 * Un noeud représentant un noeud de propriété d'un objet UI et sa validité. Une valeur est valide si elle respecte la contrainte indiquant si la valeur est correcte
 *
 * @param <T> type de la valeur validée
 */
public class ValidityNode<T> extends AComputeNode<Boolean> implements IValidityNode {


    /**
     * The value being validated; a change to it triggers recomputation because it is registered as
     * a dependency.
     */
    private final IRONode<T> node;
    private final IRONode<? extends IValueValidator<T>> validatorNode;

    public ValidityNode(IRONode<T> node, IRONode<? extends IValueValidator<T>> validatorNode) {
        super(Boolean.class);
        this.node = node;
        this.validatorNode = validatorNode;
        // Both the validator and the value are dependencies, so replacing the validator also
        // re-evaluates validity.
        addDependency(this.validatorNode);
        addDependency(this.node);
    }


    /**
     * Both colour synchros drive the same "enumValidityState" property and differ only in the
     * converter used to turn the boolean into a state.
     */
    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(IValidityStateSupport target) {
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getValidationColorConverter());

    }

    @Override
    public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(IValidityStateSupport target) {
        return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getWarningColorConverter());
    }


    /**
     * With no validator the value is always valid; otherwise the validator's verdict on the
     * current value is returned.
     */
    @Override
    protected Boolean computePropertyValue() {
        IValueValidator<T> validator = validatorNode.getValue();
        if (validator != null) {
            return validator.verify(this.node.getValue());
        } else {
            return true;
        }
    }
}
