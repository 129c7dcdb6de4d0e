/*
 * Double node validated by a DfDoubleValidatorNode built from the same reference node,
 * decimal-format node and activity.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

import java.text.DecimalFormat;

public class DfDoubleValidatedNode extends NumberValidatedNode<Double>
{
	public DfDoubleValidatedNode(INumberNode<Double> refNode, IRONode<DecimalFormat> decimalFormatNode, IActivity activity)
	{
		super(refNode, new DfDoubleValidatorNode(refNode, decimalFormatNode, activity), activity);
	}
}
