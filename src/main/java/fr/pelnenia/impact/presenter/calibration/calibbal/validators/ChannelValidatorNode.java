/*
 * Validates a channel number against the phased-array channel count from the HAL platform
 * properties; the HAL is looked up once, when the validator is created.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.m2m.hal.IHAL;

public class ChannelValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {

	private final IHAL hal = GekkoUtil.getApplication().getHAL();
	private final boolean emission;

	public ChannelValidatorNode(IRONode<Integer> propertyNode, IActivity activity, boolean emission) {
		super(propertyNode, activity, null);
		this.emission = emission;
	}

	@Override
	public boolean verify(Integer value) {
		if (value == null || getMinValue() == null || getMaxValue() == null) {
			return true;
		}

		// Accepts values from 0 to one below the channel count, e.g. 0..63 for a count of 64; null
		// passes.
		return value >= 0 && value < getMaxValue();
	}

	@Override
	public Integer getMinValue() {
		return 1;
	}

	@Override
	public Integer getMaxValue() {
		return this.hal.getPlatformProperties().getCountOfPAChannelMax();
	}

	@Override
	public Integer getResolution() {
		return 1;
	}

	@Override
	public Integer formatValue(Number value) {
		return (Integer) value;
	}

	@Override
	public Class<? extends Integer> getClassType() {
		return Integer.class;
	}
}
