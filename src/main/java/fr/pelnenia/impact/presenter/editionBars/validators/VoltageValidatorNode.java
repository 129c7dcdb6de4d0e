/*
 * Validates an integer voltage against platform limits. It chooses between Conv and Pa bounds in
 * the same way as the pulse width check, using isPANode at each call, but the resolution is fixed
 * at 1. The limits are read once, when the validator is built.
 */
package fr.pelnenia.impact.presenter.editionBars.validators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.m2m.hal.platform.IPlatformProperties;

public class VoltageValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {

    private final int cvMaxVoltage;
    private final int cvMinVoltage;
    private final int paMaxVoltage;
    private final int paMinVoltage;
    
    private final IRONode<Boolean> isPANode;

    public VoltageValidatorNode(final IRONode<Integer> node, final IRONode<Boolean> isPANode, final IActivity activity) {
        super(node, activity, null);
        this.isPANode = isPANode;
        final IPlatformProperties props = GekkoUtil.getApplication().getHAL().getPlatformProperties();
        this.paMaxVoltage = (int)props.getPaPulseTensionMax();
        // The minimum is rounded up so the integer bound never falls below the platform minimum:
        // an example minimum of 10.2 becomes 11.
        this.paMinVoltage = (int)Math.ceil(props.getPaPulseTensionMin());
        // The maximum is truncated, so for positive limits it never exceeds the platform value: an
        // example maximum of 99.8 becomes 99.
        this.cvMaxVoltage = (int)props.getConvPulseTensionMax();
        this.cvMinVoltage = (int)Math.ceil(props.getConvPulseTensionMin());
    }

    @Override
    public boolean verify(final Integer value) {
        if (value == null || this.getMinValue() == null || this.getMaxValue() == null) {
            return true;
        }
        // Inclusive on both ends, using the bounds chosen for the current isPANode value.
        return value.intValue() >= this.getMinValue().intValue() && value.intValue() <= this.getMaxValue().intValue();
    }

    @Override
    public Integer getMinValue() {
        // isPANode must hold a non-null value, or booleanValue throws NullPointerException.
        if (!this.isPANode.getValue().booleanValue()) {
            return this.cvMinVoltage;
        }
        return this.paMinVoltage;
    }

    @Override
    public Integer getMaxValue() {
        if (!this.isPANode.getValue().booleanValue()) {
            return this.cvMaxVoltage;
        }
        return this.paMaxVoltage;
    }

    @Override
    public Integer getResolution() {
        // Voltages step by whole units in both modes.
        return Integer.valueOf(1);
    }

    @Override
    public Integer formatValue(final Number value) {
        // The cast assumes the Number is an Integer; any other subtype throws ClassCastException.
        return (Integer)value;
    }

    @Override
    public Class<? extends Integer> getClassType() {
        return Integer.class;
    }
}
