/*
 * Validates an edited maximum against a range whose bounds are read again on every call. Each call
 * takes the lower bound from the minimum node and the upper bound from the max-range node, and
 * runs both through the converter currently held by the converter node, so unit or bound changes
 * apply without rebuilding the validator. The inverted flag swaps which converted bound acts as
 * the floor and which as the ceiling. Resolution is returned as stored.
 */
package fr.pelnenia.impact.presenter.palette.base;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * {@link INumberValidator} implementation for max values editing<br>
 * max value is validated as follows:<br>
 * <ul>
 * <li>minValue &le; max value &le; maxRange (or contrary if inverted)</li>
 * </ul>
 * Both bounds are converted with the converter node before comparison.<br>
 */
public class MaxValidator implements INumberValidator<Double> {

	private final INumberNode<Double> minNode;
	private final INumberNode<Double> maxRangeNode;
	private final IRONode<Double> resolutionNode;
	private final IRONode<? extends Converter<Double, Double>> converterNode;
	private final boolean inverted;

	public MaxValidator(INumberNode<Double> minNode, INumberNode<Double> maxRangeNode, IRONode<? extends Converter<Double, Double>> converterNode, IRONode<Double> resolutionNode, boolean inverted) {
		this.minNode = minNode;
		this.maxRangeNode = maxRangeNode;
		this.converterNode = converterNode;
		this.resolutionNode = resolutionNode;
		this.inverted = inverted;
	}

	@Override
	public boolean verify(Double value) {

		if (inverted) {
			// Inverted case: the converted min is the ceiling and the converted max range is the
			// floor, so with 10 and 2, a value of 5 passes and 12 fails.
			return value <= converterNode.getValue().convertForward(minNode.getValue()) && value >= converterNode.getValue().convertForward(maxRangeNode.getValue());
		} else {
			// Both ends are inclusive: with a converted min of 0.2 and a max range of 1.0, the
			// values 0.2, 0.5 and 1.0 pass and 1.2 fails.
			return value >= converterNode.getValue().convertForward(minNode.getValue()) && value <= converterNode.getValue().convertForward(maxRangeNode.getValue());
		}
	}

	@Override
	public Double getMinValue() {
		return converterNode.getValue().convertForward(minNode.getValue());
	}

	@Override
	public Double getMaxValue() {
		return converterNode.getValue().convertForward(maxRangeNode.getValue());
	}

	@Override
	public Double getResolution() {
		// Unlike both bounds, the resolution is not passed through the converter.
		return resolutionNode.getValue();
	}

	@Override
	public Double formatValue(Number value) {
		// Callers must pass a Double, because any other Number subtype makes this cast throw
		// ClassCastException.
		return (Double) value;
	}

	@Override
	public Class<? extends Double> getType() {
		return Double.class;
	}
}
