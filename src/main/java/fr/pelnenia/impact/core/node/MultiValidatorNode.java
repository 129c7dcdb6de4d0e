/*
 * Combines validity nodes into one Boolean that is true unless some dependency currently holds
 * Boolean false. When an activity is given, its node becomes a dependency and the check runs only
 * while the activity is active; otherwise the result is true. The two synchro methods bind the
 * result to a target's enumValidityState through either the validation or the warning color
 * converter.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

class MultiValidatorNode extends AComputeNode<Boolean> implements IMultiValidatorNode {
	final IValidatorActivity validatorActivity;

	/**
	 * With no activity, validation always applies.
	 */
	protected MultiValidatorNode() {
		super(Boolean.class);
		validatorActivity = null;
	}

	protected MultiValidatorNode(IValidatorActivity pActivity) {
		super(Boolean.class);
		validatorActivity = pActivity;
		addDependency(pActivity.getActivityNode());
	}

	public void addValidatorNode(IValidityNode pNodeToAdd) {
		addDependency(pNodeToAdd);
	}

	@Override
	protected Boolean computePropertyValue() {
		return controlValue();
	}

	private boolean controlValue() {

		// Non-Boolean and null dependency values are ignored, and the activity node is itself
		// among the dependencies. Example: values true, null, false give false; with an inactive
		// activity, the result is true.
		if (validatorActivity == null || validatorActivity.isActive()) {
			for (INodeBinding<?> p : getDependencies()) {
				Object bValue = p.getValue();
				if (bValue instanceof Boolean) {
					if (!(Boolean)bValue) {
						return false;
					}
				}
			}
		}
		return true;
	}


	@Override
	public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(final IValidityStateSupport target) {
		return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getValidationColorConverter());
	}

	@Override
	public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(final IValidityStateSupport target) {
		return createUniSynchro(target, "enumValidityState", ConverterFactory.getSingleton().getWarningColorConverter());
	}

}
