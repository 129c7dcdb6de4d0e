/*
 * Holds a number validator that is rebuilt on each read. The minimum and maximum come from the
 * reference node's default validator, and the resolution comes from the decimal format's maximum
 * fraction digits. The value cannot be set. Two things invalidate it so the next read recomputes:
 * the invalidation trigger, which watches the decimal-format node, and the activity becoming
 * active. close detaches the decimal-format dependency.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.util.ResolutionFactory;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Set;

/**
 * Classe permettant de créer un node validator dont le min max dépend du decimal format mais également des valeurs du node de référence
 */
public abstract class DfNumberValidatorNode<N extends Number, Validator extends INumberValidator<N>> extends ANode<Validator> implements IActivityUpdate
{

	final IActivity activity;
	private AMultiInvalidationTrigger invalidationTrigger;
	private final INumberNode<N> refNode;
	private final IRONode<DecimalFormat> dfNode;

	protected DfNumberValidatorNode(Class<Validator> cl, INumberNode<N> refNode, IRONode<DecimalFormat> dfNode, IActivity activity)
	{
		super(cl);
		this.refNode = refNode;
		this.dfNode = dfNode;
		this.activity = activity;
		getInvalidationTrigger().addDependencies(dfNode);
	}

	/**
	 * Creates the trigger lazily. The constructor assigns activity before its first call, which
	 * matters because the trigger's initializer registers itself with that activity.
	 */
	protected AMultiInvalidationTrigger getInvalidationTrigger()
	{
		if(invalidationTrigger == null)
		{
			invalidationTrigger = new AMultiInvalidationTrigger(activity)
			{
				{
					DfNumberValidatorNode.this.activity.addActivityUpdate(this);
				}

				@Override
				protected void invalidated()
				{
					DfNumberValidatorNode.this.invalidate();
				}
			};
		}
		return invalidationTrigger;
	}

	@Override
	public boolean isSettable()
	{
		return false;
	}

	protected abstract Validator createValidator(N max, N min, N res);


	@Override
	protected IPropertyManager<Validator> createPropertyManager()
	{
		return new IPropertyManager<Validator>()
		{

			@Override
			public Validator getPropertyValue()
			{
				// Arguments go in the order createValidator expects: max, min, resolution. Each
				// read builds a new validator from the current values.
				return createValidator(refNode.getDefaultValidator().getMaxValue(),
					refNode.getDefaultValidator().getMinValue(),
					(N) ResolutionFactory.get().getResolution(dfNode.getValue().getMaximumFractionDigits()));
			}

			@Override
			public void setPropertyValue(Validator value)
			{
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Only activation invalidates. Deactivation leaves the node as it is.
	 */
	@Override
	public void update(IActivity activity)
	{
		if(activity.isActive())
			invalidate();
	}

	@Override
	public Set<IActivityUpdate> getChildUpdate()
	{
		return Collections.emptySet();
	}

	/**
	 * After the base close, drops the decimal-format dependency, so changes to the format no
	 * longer invalidate this node.
	 */
	@Override
	public void close()
	{
		super.close();
		getInvalidationTrigger().removeDependencies(dfNode);
	}
}
