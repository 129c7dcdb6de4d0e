/*
 * Adds the inch-preference step to the angle-to-distance conversion. Forward turns an angle into a
 * distance and then scales it. Reverse removes the scaling first and then gets the angle back.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class InchLinearConverter extends LinearConverter {

	public InchLinearConverter(double radius) {
		super(radius);
	}
	
	@Override
	public Double convertForward(Double angle) {
		return MmInchConverter.get().convertForward(super.convertForward(angle));
	}
	
	@Override
	public Double convertReverse(Double distance) {
		return super.convertReverse(MmInchConverter.get().convertReverse(distance));
	}
	
	
}
