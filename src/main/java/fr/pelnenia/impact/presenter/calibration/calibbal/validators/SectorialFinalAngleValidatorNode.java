package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 *
 * Validation de l'angle final en balayage sectoriel
 *
 */
public class SectorialFinalAngleValidatorNode extends BoundedNumberFieldValidatorNode<Double>
{

    /**
     * Keeps the final angle no smaller than the initial angle.
     */
    private final IRONode<Double> initialAngleNode;


	public SectorialFinalAngleValidatorNode(IRONode<Double> finalAngleNode, IRONode<Double> initialAngleNode, IActivity activity )
	{
		super(finalAngleNode, activity, null);
        this.initialAngleNode = initialAngleNode;
	    // Re-validates whenever the initial angle changes.
	    addDependency(initialAngleNode);
	}

	@Override
	public boolean verify(Double value)
	{
		if (value == null) return true;
		Double angleDebut=initialAngleNode.getValue();
		// Only the lower bound is checked here; the 90 maximum is a field limit only. A null
		// initial angle leaves no bound to check.
		return angleDebut == null || ((angleDebut<=value));
	}

	@Override
	public Double getMinValue()
	{
		return initialAngleNode.getValue();
	}

	@Override
	public Double getMaxValue()
	{
		return 90.0;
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
