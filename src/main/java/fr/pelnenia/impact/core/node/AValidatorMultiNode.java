/*
 * Boolean validity node computed over several nodes. Its value is verify(null), so the abstract
 * check gets no single value and has to read the nodes itself. createUniColorSynchro binds the
 * result to a target's "enumValidityState" through the validation colour converter.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

public abstract class AValidatorMultiNode extends AComputeNode<Boolean> implements IValidatorNode<Void>
{

	protected AValidatorMultiNode(INode<?>... nodes)
	{
		// The given nodes go to AComputeNode as dependencies of the computed result.
		super(Boolean.class, nodes);
	}

	@Override
	protected Boolean computePropertyValue()
	{
		return computeState();
	}

	private boolean computeState() {
		return verify(null);
	}

	
	@Override
	public ASynchro<IRONode<Boolean>,IValidityStateSupport,Boolean,IValidityStateSupport.EnumValidityState> createUniColorSynchro(IValidityStateSupport target)
	{
		return createUniSynchro(target, "enumValidityState",ConverterFactory.getSingleton().getValidationColorConverter());
	}
	
}
