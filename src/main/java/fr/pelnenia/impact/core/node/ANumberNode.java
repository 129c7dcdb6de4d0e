/*
 * Number node whose bindings put the node's default number validator on the target when the target
 * is an INumberTextFieldValidator, and can bind that field's colour to a validator node. Any other
 * target gets no constraints.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;

public abstract class ANumberNode<T extends Number> extends ANode<T>
    implements INumberNode<T> {

    protected ANumberNode(final Class<T> type) {
        super(type);
    }

    protected ANumberNode(final Class<? extends T> type, final IActivity activity) {
        super(type, activity);
    }


    @Override
    protected void installTextFieldConstraints(final Object target,
        final SynchroStrategy ss, final String tname, final boolean withColorSynchro) {

        if (target instanceof INumberTextFieldValidator) {
            final INumberTextFieldValidator<T> numberTextFieldValidator
                    = ((INumberTextFieldValidator<T>)target);
            // The validator from getDefaultValidator is installed whichever validator node drives
            // the colour.
            numberTextFieldValidator.installPropertyValidator(getDefaultValidator());

            if (withColorSynchro) {
                // The colour follows this node's own validator node, created on first use, and the
                // synchro is bound at once.
                final IValidatorNode<T> validatorNode = getValidatorNode();
                validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
            }
        }
    }

    @Override
    protected void installTextFieldConstraints(final Object target,
        final SynchroStrategy ss, final String tname,
        final IValidatorNode<T> validatorNode)
    {
        if (target instanceof INumberTextFieldValidator) {
            final INumberTextFieldValidator<T> numberTextFieldValidator
                = ((INumberTextFieldValidator<T>)target);
            numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            // In this variant the colour always follows the given validator node, so it must be
            // non-null when the target is a number field.
            validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }
    }
}
