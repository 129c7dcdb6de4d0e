/*
 * Checks a beam-balancing gain value against hardware-defined bounds and gives the bounded number
 * field base class those bounds with a fixed 0.1 step. A null value is rejected outright.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

public class BeamBalancingGainValidatorNode extends BoundedNumberFieldValidatorNode<Double> {

    public BeamBalancingGainValidatorNode(IRONode<Double> iNode, IActivity activity) {
        super(iNode, activity, null);
    }

    @Override
    public boolean verify(Double value) {
        // A null value is rejected before unboxing, as in the angle validator.
        return value != null && value <= getMaxValue() && value >= getMinValue();
    }

    @Override
    public Double getMinValue() {
        // The bounds come from HardwarePropertiesManager on every call and are not stored, so
        // verify compares against the current figures.
        return HardwarePropertiesManager.getGainNumBeamBalancingMin();
    }

    @Override
    public Double getMaxValue() {
        return HardwarePropertiesManager.getGainNumBeamBalancingMax();
    }

    @Override
    public Double getResolution() {
        // The step does not depend on the bounds: a range of 0 to 10 gives 100 steps.
        return 0.1d;
    }

    @Override
    public Double formatValue(Number value) {
        return (Double) value;
    }

    @Override
    public Class<? extends Double> getClassType() {
        return Double.class;
    }

}
