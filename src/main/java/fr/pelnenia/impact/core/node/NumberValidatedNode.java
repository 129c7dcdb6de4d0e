package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Number node standing for a reference node, checked by the number validator held by a validator
 * node: values written through it are formatted by the validator first, and its validator node is
 * valid while the validator accepts the value. By default a change of validator reformats the
 * reference value.
 *
 * @param <N> the number type
 */
public class NumberValidatedNode<N extends Number> extends ANumberNode<N>
{
    private final INode<N> refNode;
    private final IRONode<? extends INumberValidator<N>> numberValidatorNode;
    private final AMultiInvalidationTrigger valueTrigger;
    private final AMultiInvalidationTrigger validatorTrigger;

    public NumberValidatedNode(final INode<N> refNode, final IRONode<? extends INumberValidator<N>> numberValidatorNode)
    {
        this(refNode, numberValidatorNode, TrueActivity.get());
    }

    public NumberValidatedNode(final INode<N> refNode, final IRONode<? extends INumberValidator<N>> numberValidatorNode,
            final IActivity activity)
    {
        this(refNode, numberValidatorNode, activity, true);
    }

    /**
     * @param formatOnValidatorChange true to reformat the reference value with the new validator
     *        when the validator changes; false to leave the reference value as it is
     */
    public NumberValidatedNode(final INode<N> refNode, final IRONode<? extends INumberValidator<N>> numberValidatorNode,
            final IActivity activity, final boolean formatOnValidatorChange)
    {
        // The number type is taken from the reference node, so both nodes report the same type.
        super(refNode.getType(), activity);
        this.refNode = refNode;
        this.numberValidatorNode = numberValidatorNode;
        // Any change of the reference invalidates this node, so reads always follow the reference
        // value.
        valueTrigger = new AMultiInvalidationTrigger(activity)
        {
            @Override
            protected void invalidated()
            {
                NumberValidatedNode.this.invalidate();
            }
        };
        valueTrigger.addDependency(refNode);
        // When reformatting is off, nothing watches the validator node and validatorTrigger stays
        // null; close checks for that.
        if (formatOnValidatorChange)
        {
            validatorTrigger = new AMultiInvalidationTrigger(activity)
            {
                @Override
                protected void invalidated()
                {
                    // Reformats the reference value as soon as the validator node changes, so a
                    // stored value never lags behind the new resolution.
                    formatValue();
                }
            };
            validatorTrigger.addDependency(numberValidatorNode);
        }
        else
        {
            validatorTrigger = null;
        }
    }

    protected final INode<N> getRefNode()
    {
        return refNode;
    }

    public IRONode<? extends INumberValidator<N>> getNumberValidatorNode()
    {
        return numberValidatorNode;
    }

    @Override
    public INumberValidator<N> getDefaultValidator()
    {
        return numberValidatorNode.getValue();
    }

    @Override
    protected IValidatorNode<N> createDefaultValidatorNode()
    {
        return new AValidatorNode<N>(this)
        {
            {
                // The validity depends on the validator node too, so a new min, max or resolution
                // is taken into account without a change of value.
                addDependency(NumberValidatedNode.this.numberValidatorNode);
            }

            @Override
            public boolean verify(final N value)
            {
                return NumberValidatedNode.this.numberValidatorNode.getValue().verify(value);
            }
        };
    }

    /**
     * Rewrites the reference value through the current validator; a null value is left as it is.
     */
    private void formatValue()
    {
        final N value = refNode.getValue();
        // Formatting is skipped for a null value, which is left as it is.
        if (value != null)
            refNode.setValue(getDefaultValidator().formatValue(value));
    }

    @Override
    protected IPropertyManager<N> createPropertyManager()
    {
        return new IPropertyManager<N>()
        {
            @Override
            public N getPropertyValue()
            {
                return refNode.getValue();
            }

            @Override
            public void setPropertyValue(final N value)
            {
                // Every non-null write goes through the current validator's formatting, so the
                // reference only receives formatted values. Null is written as is.
                refNode.setValue(value == null ? null : numberValidatorNode.getValue().formatValue(value));
            }
        };
    }

    /**
     * The value lives in the reference node, so transactions are opened and closed there.
     */
    @Override
    public void openTransaction()
    {
        refNode.openTransaction();
    }

    @Override
    public void closeTransaction()
    {
        refNode.closeTransaction();
    }

    @Override
    public void close()
    {
        // The triggers' dependencies are dropped after super.close, so the reference and validator
        // nodes no longer call back into this closed node.
        super.close();
        valueTrigger.removeAllDependencies();
        if (validatorTrigger != null)
            validatorTrigger.removeAllDependencies();
    }
}
