/*
 * Read-only computed number node that installs its default number validator on text-field targets
 * implementing INumberTextFieldValidator and ignores every other target. The two overloads differ
 * only in the colour binding: one uses this node's own validator node when asked to, the other
 * always uses the validator node it is given.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;

public abstract class ARONumberNode<T extends Number> extends AComputeNode<T> implements IRONumberNode<T>
{
	protected ARONumberNode(Class<T> type, IActivity activity)
	{
		super(type, activity);
	}


	@Override
	protected void installTextFieldConstraints( final Object target, SynchroStrategy ss, final String propertyName, final boolean withColorSynchro)
	{
		if(target instanceof INumberTextFieldValidator)
		{
			INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>)target;
			numberTextFieldValidator.installPropertyValidator( getDefaultValidator());
			// The validity colour is bound to the text field only when withColorSynchro is set.
			if (withColorSynchro)
				getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
		}
	}

	@Override
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName,
			IValidatorNode<T> validatorNode)
	{
		if(target instanceof INumberTextFieldValidator)
		{
			INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>)target;
			numberTextFieldValidator.installPropertyValidator( getDefaultValidator());
			// In this overload the supplied validator node is always bound, with no flag to turn
			// it off.
			validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
		}
	}

}
