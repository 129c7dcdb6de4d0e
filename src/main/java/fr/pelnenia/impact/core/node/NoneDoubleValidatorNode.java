package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.NoneDoubleValidator;

/**
 * Node whose value is a NoneDoubleValidator between the current max and min (max first), rebuilt
 * when either changes. The validator formats without rounding or bounding.
 */
public class NoneDoubleValidatorNode extends ANumberValidatorNode<Double, NoneDoubleValidator>
{
    /**
     * The max node comes first, then min; createValidator receives them in the same order.
     */
    public NoneDoubleValidatorNode(final IRONode<Double> maxNode, final IRONode<Double> minNode)
    {
        // The resolution node only fills the slot: NoneDoubleValidator has a fixed resolution of 0.01.
        super(NoneDoubleValidator.class, maxNode, minNode, NodeFactory.getInstance().getZeroZeroOneConstNode(),
                TrueActivity.get());
    }

    @Override
    protected NoneDoubleValidator createValidator(final Double max, final Double min, final Double res)
    {
        // The resolution is ignored, and a null max or min is passed on as is.
        return new NoneDoubleValidator(max, min);
    }
}
