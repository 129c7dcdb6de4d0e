/*
 * Number validator node whose createValidator builds an AutoDoubleValidator from the max, min and
 * resolution values, passed in the same order the constructor hands the three nodes to the base
 * class.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.AutoDoubleValidator;

public class AutoDoubleValidatorNode extends ANumberValidatorNode<Double,AutoDoubleValidator>
{
	public AutoDoubleValidatorNode(IRONode<Double> maxNode, IRONode<Double> minNode, IRONode<Double> resNode,IActivity activity)
	{
		super(AutoDoubleValidator.class, maxNode, minNode, resNode, activity);
	}
	
	@Override
	protected AutoDoubleValidator createValidator(final Double max, final Double min, final Double res)
	{
		return new AutoDoubleValidator(max,min,res);
	}
}
