/*
 * Number node whose default validator is the current value of a validator node, installed on every
 * number text-field target handed to installTextFieldConstraints. Those targets are kept in a
 * list, and an activity-aware listener on the validator node's "value" reinstalls the current
 * validator on each of them. The listener does the same reinstall from its entryRoutine, and
 * getChildUpdate reports it as this node's child activity update. close detaches the listener and
 * empties the target list.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoNumberValidatedNode<N extends Number> extends ANode<N> implements INumberNode<N>, IActivityUpdate
{
	private final IRONode<? extends INumberValidator<N>> validatorNode;
	private final PresenterPropertyChangeListener validatorListener;
	/**
	 * Targets are only appended, so installing the same one twice keeps two entries. The list is
	 * emptied only in close.
	 */
	private final List<INumberTextFieldValidator<N>> targetList;

	public AutoNumberValidatedNode(Class<N> type, IRONode<? extends INumberValidator<N>> validatorNode)
	{
		this(type, validatorNode, TrueActivity.get());
	}
		
	public AutoNumberValidatedNode(Class<N> type, IRONode<? extends INumberValidator<N>> validatorNode, IActivity activity)
	{
		super(type, activity);
		this.targetList = new ArrayList<>();
		this.validatorNode = validatorNode;
		// The change callback and the entry routine both run the same reinstall over all recorded
		// targets.
		this.validatorListener = new PresenterPropertyChangeListener(activity)
		{
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent event)
			{
				for(INumberTextFieldValidator<N> target : targetList)
					target.installPropertyValidator(getDefaultValidator());
			}
			
			@Override
			protected void entryRoutine()
			{
				for(INumberTextFieldValidator<N> target : targetList)
					target.installPropertyValidator(getDefaultValidator());
			}
		};
		
		// The listener is registered in the constructor, so close is what removes it from the
		// validator node.
		validatorNode.addPropertyChangeListener("value", this.validatorListener);
	}

	@Override
	public INumberValidator<N> getDefaultValidator()
	{
		return validatorNode.getValue();
	}
	
	@Deprecated
	protected IRONode<? extends INumberValidator<N>> getNumberValidatorNode()
	{
		return validatorNode;
	}
	
	@Override
	protected void installTextFieldConstraints(final Object target, SynchroStrategy ss, final String propertyName
			, IValidatorNode<N> validatorNode)
	{
		if (Number.class.isAssignableFrom(getType()))
		{
			if (target instanceof INumberTextFieldValidator)
			{
				@SuppressWarnings("unchecked")
				INumberTextFieldValidator<N> numberTextFieldValidator = (INumberTextFieldValidator<N>)target;
				numberTextFieldValidator.installPropertyValidator( getDefaultValidator());
				validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
				// The target is recorded so later validator changes reach it.
				targetList.add(numberTextFieldValidator);
			}
		}
	}

	@Override
	protected void installTextFieldConstraints(final Object target, SynchroStrategy ss, final String propertyName
			, final boolean withColorSynchro)
	{
		if (Number.class.isAssignableFrom(getType()))
		{
			if (target instanceof INumberTextFieldValidator)
			{
				@SuppressWarnings("unchecked")
				INumberTextFieldValidator<N> numberTextFieldValidator = (INumberTextFieldValidator<N>)target;
				numberTextFieldValidator.installPropertyValidator( getDefaultValidator());
				if (withColorSynchro)
					getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
				targetList.add(numberTextFieldValidator);
			}
		}
	}


	@Override
	public void close()
	{
		validatorNode.removePropertyChangeListener("value", validatorListener);
		targetList.clear();
	}

	@Override
	public void update(IActivity activity)
	{}


	@Override
	public Set<IActivityUpdate> getChildUpdate()
	{
		// A new set is built on each call, holding only the validator listener.
		final Set<IActivityUpdate> activityUpdateSet = new HashSet<>();
		activityUpdateSet.add(validatorListener);
		return activityUpdateSet;
	}
}
