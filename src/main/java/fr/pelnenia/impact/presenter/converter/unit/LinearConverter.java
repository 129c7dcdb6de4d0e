/*
 * Converts an angle to a distance along a circle of the given radius and back again, with MathUtil
 * doing both directions.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.converter.NumberConverter;

public class LinearConverter extends NumberConverter<Double> {

	protected final double radius;
	
	public LinearConverter(double radius) {
		this.radius = radius;
	}
	
	@Override
	public Double convertForward(Double angle) {
		// This is the inverse pairing of RadialConverter: forward here is that class's reverse.
		return MathUtil.toDistance(angle, radius);
	}

	@Override
	public Double convertReverse(Double distance) {
		return MathUtil.toDegrees(distance, radius);
	}
}
