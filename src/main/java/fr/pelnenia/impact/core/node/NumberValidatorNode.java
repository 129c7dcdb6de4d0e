package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Node whose value is a number validator built from the current max, min and resolution, for the
 * values of a reference node (a change of the reference also rebuilds it). The validator accepts
 * a value within [min, max] and formats a value by rounding it to the resolution; subclasses may
 * change both rules by overriding verify and formatValue.
 *
 * @param <N> the number type
 */
public class NumberValidatorNode<N extends Number> extends ANumberValidatorNode<N, INumberValidator<N>>
{
    private final Class<N> type;
    private final IRONode<N> refNode;
    private IValidityNode validityNode;

    @SuppressWarnings("unchecked")
    public NumberValidatorNode(final Class<N> type, final IRONode<N> refNode, final IRONode<N> maxNode,
            final IRONode<N> minNode, final IRONode<N> resNode, final IActivity activity)
    {
        // The double cast yields a Class for the generic interface type, which a class literal
        // cannot express.
        super((Class<INumberValidator<N>>) (Class<?>) INumberValidator.class, maxNode, minNode, resNode, activity);
        this.type = type;
        this.refNode = refNode;
        // A change of the reference node also invalidates the validator.
        getInvalidationTrigger().addDependency(refNode);
    }

    /**
     * Validity of the reference node's value against this validator, created on first request.
     */
    public IValidityNode getValiditorNode()
    {
        // Created once on first request; later calls return the same node.
        if (validityNode == null)
            validityNode = new ValidityNode<>(refNode, this);
        return validityNode;
    }

    public boolean verify(final N value)
    {
        // Null is accepted. Bounds are inclusive and compared as doubles: with min 0 and max 10,
        // both 0 and 10 pass. They are read from the min and max nodes at each call.
        return value == null || (value.doubleValue() >= getMinNode().getValue().doubleValue()
                && value.doubleValue() <= getMaxNode().getValue().doubleValue());
    }

    @SuppressWarnings("unchecked")
    public N formatValue(final Number value)
    {
        if (value == null)
            return null;
        final double resolution = getResNode().getValue().doubleValue();
        // Example: a value of 7.3 with a resolution of 0.5 gives round(14.6) * 0.5 = 7.5. A
        // resolution of 0 leaves the value unrounded.
        final double rounded = resolution == 0 ? value.doubleValue() : Math.round(value.doubleValue() / resolution) * resolution;
        // An Integer type is rounded again to a whole number, so 7.3 with resolution 0 gives 7.
        // Any other type comes back as a Double.
        if (type == Integer.class)
            return (N) Integer.valueOf((int) Math.round(rounded));
        return (N) Double.valueOf(rounded);
    }

    @Override
    protected INumberValidator<N> createValidator(final N max, final N min, final N res)
    {
        // verify and formatValue delegate to this node, so subclass overrides apply. The min, max
        // and resolution getters return the values given at creation.
        return new INumberValidator<N>()
        {
            @Override
            public boolean verify(final N value)
            {
                return NumberValidatorNode.this.verify(value);
            }

            @Override
            public N getMinValue()
            {
                return min;
            }

            @Override
            public N getMaxValue()
            {
                return max;
            }

            @Override
            public N getResolution()
            {
                return res;
            }

            @Override
            public N formatValue(final Number value)
            {
                return NumberValidatorNode.this.formatValue(value);
            }

            @Override
            public Class<? extends N> getType()
            {
                return type;
            }
        };
    }
}
