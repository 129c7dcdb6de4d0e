package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 *
 * Validation de l'angle initial en balayage sectoriel
 *
 */
public class SectorialInitialAngleValidatorNode extends BoundedNumberFieldValidatorNode<Double>
{

    /**
     * Keeps the initial angle no larger than the final angle.
     */
    private final IRONode<Double> finalAngleNode;


	public SectorialInitialAngleValidatorNode(IRONode<Double> initialAngleNode, IRONode<Double> finalAngleNode,IActivity activity )
	{
		super(initialAngleNode, activity, null);
        this.finalAngleNode = finalAngleNode;
	    addDependency(finalAngleNode);
	}

	@Override
	public boolean verify(Double value)
	{
		if (value == null) return true;
		Double angleFin=finalAngleNode.getValue();
		if (angleFin == null) return true;
		// Only the upper bound is checked; the -90 minimum is a field limit only. A null final
		// angle leaves the value unchecked.
		return ((value<=angleFin));
	}

	@Override
	public Double getMinValue()
	{
		return -90.0;
	}

	@Override
	public Double getMaxValue()
	{
		return finalAngleNode.getValue();
	}

	@Override
	public Double getResolution()
	{
		return 0.05;
	}

	@Override
	public Double formatValue(Number value)
	{
		return (Double)value;
	}

	@Override
	public Class<? extends Double> getClassType()
	{
		return Double.class;
	}

}
