package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.core.utils.validator.IValueValidator;

/**
 * Validator node of a number field: valid while the number validator held by the validator node
 * accepts the node value, and, when one is given, the additional validator too.
 *
 * @param <N> the number type
 */
public class NumberFieldValidatorNode<N extends Number> extends AValidatorNode<N>
{
    /**
     * Read only through getValue at each check, so the check always uses the validator the node
     * holds at that moment.
     */
    private final IRONode<? extends INumberValidator<N>> numberValidatorNode;
    private final IRONode<? extends IValueValidator<N>> additionalValidatorNode;

    /**
     * @param additionalValidatorNode a further validator, or null for none
     */
    public NumberFieldValidatorNode(final IRONode<N> node, final IActivity activity,
            final IRONode<? extends INumberValidator<N>> numberValidatorNode,
            final IRONode<? extends IValueValidator<N>> additionalValidatorNode)
    {
        super(node, activity);
        this.numberValidatorNode = numberValidatorNode;
        this.additionalValidatorNode = additionalValidatorNode;
        // Depending on the validator nodes lets a change of validator, and not only a change of
        // the value, reach this node.
        addDependency(numberValidatorNode);
        if (additionalValidatorNode != null)
            addDependency(additionalValidatorNode);
    }

    @Override
    public boolean verify(final N value)
    {
        final INumberValidator<N> numberValidator = numberValidatorNode.getValue();
        // A null number validator accepts every value. Only a rejection ends the check early.
        if (numberValidator != null && !numberValidator.verify(value))
            return false;
        // With no additional node, or a null validator in it, the result rests on the number
        // validator alone.
        final IValueValidator<N> additionalValidator = additionalValidatorNode == null ? null
                : additionalValidatorNode.getValue();
        return additionalValidator == null || additionalValidator.verify(value);
    }
}
