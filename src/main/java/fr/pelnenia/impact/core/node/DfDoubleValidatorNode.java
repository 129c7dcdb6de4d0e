package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;

import java.text.DecimalFormat;

/**
 * Classe permettant de créer un node validator dont le min max dépend du decimal format mais également des valeurs du node de référence
 */
public class DfDoubleValidatorNode extends DfNumberValidatorNode<Double, BasicDoubleValidator>
{
	/**
	 * Kept here as well, because the anonymous validator built below needs it and the parent's
	 * field is private.
	 */
	private final IRONode<DecimalFormat> dfNode;

	public DfDoubleValidatorNode(INumberNode<Double> refNode, IRONode<DecimalFormat> dfNode, IActivity activity)
	{
		super(BasicDoubleValidator.class, refNode, dfNode, activity);
		this.dfNode = dfNode;
	}

	@Override
	protected BasicDoubleValidator createValidator(Double max, Double min, Double res)
	{
		// The decimal format is fetched on each call, not captured once, so the validator follows
		// later format changes.
		return new BasicDoubleValidator(max, min, res)
		{

			@Override
			public DecimalFormat getDecimalFormat()
			{
				return dfNode.getValue();
			}
		};
	}
}
