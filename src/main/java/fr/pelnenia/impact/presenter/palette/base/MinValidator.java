/*
 * Validates an edited minimum against a range whose bounds are read again on every call. The floor
 * comes from the min-range node and the ceiling from the maximum node, both run through the
 * current converter, so changes to either apply at once. The inverted flag swaps which converted
 * bound acts as floor and which as ceiling. The reported min and max are those same converted
 * bounds, and the resolution is returned unconverted.
 */
package fr.pelnenia.impact.presenter.palette.base;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * {@link INumberValidator} implementation for min values editing<br>
 * min value is validated as follows:<br>
 * <ul>
 * <li>minRange &le; min value &le; maxValue (or contrary if inverted)</li>
 * </ul>
 * Both bounds are converted with the converter node before comparison.<br>
 */
public class MinValidator implements INumberValidator<Double> {

	private final INumberNode<Double> maxNode;
	private final INumberNode<Double> minRangeNode;
	private final IRONode<Double> resolutionNode;
	private final IRONode<? extends Converter<Double, Double>> converterNode;
	private final boolean inverted;

	/**
	 * The parameter order is min range then max, which is the reverse of MaxValidator, where min
	 * comes before max range.
	 */
	public MinValidator(INumberNode<Double> minRangeNode, INumberNode<Double> maxNode, IRONode<? extends Converter<Double, Double>> converterNode, IRONode<Double> resolutionNode, boolean inverted) {
		this.maxNode = maxNode;
		this.minRangeNode = minRangeNode;
		this.converterNode = converterNode;
		this.resolutionNode = resolutionNode;
		this.inverted = inverted;
	}

	@Override
	public boolean verify(Double value) {

		if (inverted) {
			// Inverted case: the converted max is the floor and the converted min range is the
			// ceiling, with both ends inclusive.
			return value >= converterNode.getValue().convertForward(maxNode.getValue()) && value <= converterNode.getValue().convertForward(minRangeNode.getValue());
		} else {
			// Example: with a converted min range of 0 and a max of 0.8, the value 0.3 passes and
			// 0.9 fails.
			return value <= converterNode.getValue().convertForward(maxNode.getValue()) && value >= converterNode.getValue().convertForward(minRangeNode.getValue());
		}
	}
	
	@Override
	public Double getMinValue() {
		return converterNode.getValue().convertForward(minRangeNode.getValue());
	}
	
	@Override
	public Double getMaxValue() {
		return converterNode.getValue().convertForward(maxNode.getValue());
	}

	@Override
	public Double getResolution() {
		return resolutionNode.getValue();
	}

	@Override
	public Double formatValue(Number value) {
		// Any Number that is not a Double makes this cast throw ClassCastException.
		return (Double) value;
	}

	@Override
	public Class<? extends Double> getType() {
		return Double.class;
	}
}
