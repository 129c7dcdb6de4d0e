/*
 * Validates an integer pulse width against platform limits. Two sets of limits, Conv and Pa, are
 * read once from the platform properties in the constructor, and isPANode picks one set on every
 * call. computeState checks the watched node's current value, and verify accepts values within the
 * chosen inclusive bounds.
 */
package fr.pelnenia.impact.presenter.editionBars.validators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.m2m.hal.platform.IPlatformProperties;

public class PulseWidthValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {

    /**
     * Limits from the platform properties, kept as ints after the casts in the constructor.
     */
    private final int cvMaxPulse;
    private final int cvMinPulse;
    private final int cvResoPulse;
    private final int paMaxPulse;
    private final int paMinPulse;
    private final int paResoPulse;
    
    private final IRONode<Boolean> isPANode;

    public PulseWidthValidatorNode(final IRONode<Integer> node, final IRONode<Boolean> isPANode, final IActivity activity) {
        super(node, activity, null);
        this.isPANode = isPANode;
        final IPlatformProperties props = GekkoUtil.getApplication().getHAL().getPlatformProperties();
        // Casting to int drops any fractional part of the property value.
        this.paMaxPulse = (int)props.getPaPulseWidthNsMax();
        this.paMinPulse = (int)props.getPaPulseWidthNsMin();
        this.paResoPulse = (int)props.getPaPulseWidthNsResolution();
        this.cvMaxPulse = (int)props.getConvPulseWidthNsMax();
        this.cvMinPulse = (int)props.getConvPulseWidthNsMin();
        this.cvResoPulse = (int)props.getConvPulseWidthNsResolution();
    }

    @Override
    protected boolean computeState() {
        // With no node to check, the state counts as valid.
        if (this.getNode() != null) {
            return verify(this.getNode().getValue());
        }
        return true;
    }

    @Override
    public boolean verify(final Integer value) {
        // A null value or a missing bound is treated as valid rather than rejected.
        if (value == null || this.getMinValue() == null || this.getMaxValue() == null) {
            return true;
        }
        // Both bounds are inclusive: with example limits 30 and 500, the values 30 and 500 pass
        // and 501 fails.
        return value.intValue() >= this.getMinValue().intValue() && value.intValue() <= this.getMaxValue().intValue();
    }

    @Override
    public Integer getMinValue() {
        // isPANode must hold a non-null value, or booleanValue throws NullPointerException. False
        // selects the Conv limits and true the Pa limits.
        if (!this.isPANode.getValue().booleanValue()) {
            return this.cvMinPulse;
        }
        return this.paMinPulse;
    }

    @Override
    public Integer getMaxValue() {
        if (!this.isPANode.getValue().booleanValue()) {
            return this.cvMaxPulse;
        }
        return this.paMaxPulse;
    }

    @Override
    public Integer getResolution() {
        // The resolution follows the same Conv/Pa choice as the bounds.
        if (!this.isPANode.getValue().booleanValue()) {
            return this.cvResoPulse;
        }
        return this.paResoPulse;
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
