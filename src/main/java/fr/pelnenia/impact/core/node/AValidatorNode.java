/*
 * Boolean validity node for an optional watched node, true when there is no node and otherwise
 * true only if verify accepts the node's value and the node's own verify passes. The two synchro
 * factories map that result onto a target's "enumValidityState", one with the validation colour
 * converter and one with the warning colour converter. The dependency methods are public overrides
 * that only delegate to the superclass.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

public abstract class AValidatorNode<T> extends AComputeNode<Boolean> implements IValidatorNode<T>
{

	private IRONode<? extends T> node;

	public AValidatorNode(IRONode<? extends T> node, IActivity activity)
	{
		super(Boolean.class, activity);
		// With a null node nothing is watched, and computeState always yields true.
		if (node != null)
		{
			this.node = node;
			addDependency(node);
		}
	}

	public AValidatorNode(IRONode<? extends T> node)
	{
		this(node, TrueActivity.get());
	}

	@Override
	protected Boolean computePropertyValue()
	{
		return computeState();
	}

	protected boolean computeState() {
		if (node != null) {
			// Short-circuit: node.verify() is not called when verify rejects the value.
			return verify(node.getValue()) && node.verify();
		}
		return true;
	}

	@Override
	public ASynchro<IRONode<Boolean>,IValidityStateSupport,Boolean,IValidityStateSupport.EnumValidityState> createUniColorSynchro(IValidityStateSupport target)
	{
		return createUniSynchro(target, "enumValidityState",ConverterFactory.getSingleton().getValidationColorConverter());
	}

	@Override
	public ASynchro<IRONode<Boolean>,IValidityStateSupport,Boolean,IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(IValidityStateSupport target)
	{
		return createUniSynchro(target, "enumValidityState",ConverterFactory.getSingleton().getWarningColorConverter());
	}
	
	protected IRONode<? extends T> getNode()
	{
		return node;
	}

	@Override
	public boolean addDependency(INodeBinding<?> dependency)
	{
		return super.addDependency(dependency);
	}

	@Override
	public boolean removeDependency(INodeBinding<?> dependency)
	{
		return super.removeDependency(dependency);
	}
	
	@Override
	public void removeAllDependencies()
	{
		super.removeAllDependencies();
	}
	
}
