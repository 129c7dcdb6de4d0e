/*
 * Converts a distance along a circle of the given radius into an angle and back, through MathUtil.
 * It reverses the pairing used by LinearConverter.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.converter.NumberConverter;

public class RadialConverter extends NumberConverter<Double> {

	private final double radius;
	
	public RadialConverter(double radius) {
		this.radius = radius;
	}
	
	@Override
	public Double convertForward(Double distance) {
		// RadialConverterNode builds this with the outer radius of the cylinder it finds in the
		// geometry.
		return MathUtil.toDegrees(distance, radius);
	}

	@Override
	public Double convertReverse(Double angle) {
		return MathUtil.toDistance(angle, radius);
	}
}
