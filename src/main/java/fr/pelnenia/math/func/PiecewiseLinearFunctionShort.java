/*
 * Models a function on a bounded domain by samples at unsigned 16-bit positions, each paired with
 * an opacity value, and interpolates linearly between them. getY scales a real x onto the
 * positions 1 to 65535 and hands it to getYFromShortX, which finds the segment and interpolates.
 * getIntermediaryPointXValue reverses that scaling for the inner samples. The first and last
 * samples give getYInf and getYSup.
 */
package fr.pelnenia.math.func;

public class PiecewiseLinearFunctionShort extends AFunction implements IPiecewiseLinearFunction
{	
	private final MathInterval domain;
	private final short[] values;
	private final double[] opacities;


	public PiecewiseLinearFunctionShort(MathInterval domain, short[] values, double[] opacities)
	{
		// Needs equal-length arrays, at least two samples, strictly increasing positions and a
		// bounded domain, so the scaling in getY has a finite width.
		if (values == null || opacities == null || values.length != opacities.length || values.length < 2 || !isSorted(values) || !domain.isBounded()) {
			throw new IllegalArgumentException();
		}
		this.domain = domain;
		this.values = values;
		this.opacities = opacities;
	}
	
	
	// values are compared as unsigned shorts
	private static boolean isSorted(short[] values)
	{
		for(int i=0;i<values.length-1;i++) {
			// Masking reads a short such as -1 as 65535, so the order is by unsigned position.
			if ((0xFFFF&values[i])>=(0xFFFF&values[i+1])) {
				return false;
			}
		}
		return true;
	}


	@Override
	public MathInterval getDomain()
	{
		return this.domain;
	}


	@Override
	public double getY(double x)
	{
		// map x from the domain onto the unsigned short range [1, 65535]
		final double min = this.domain.getMin();
		final double r = 65534.0d / (this.domain.getMax() - min);
		// Example: on domain [0,1], x = 0.5 gives 0.5*65534 + 1.5 = 32768.5, truncated to 32768;
		// results outside the range are clamped.
		int xUShort = (int)((x-min)*r + 1.5d);
		if (xUShort > 65535) {
			xUShort = 65535;
		}
		else if (xUShort < 1) {
			xUShort = 1;
		}
		return getYFromShortX(xUShort);
	}


	@Override
	public double getYFromShortX(int x)
	{
		// An x below the first sample still matches the first segment with a negative ratio, so it
		// is extrapolated along that segment.
		for(int i=1;i<this.values.length;i++)
		{
			int second = 0xFFFF&values[i];
			// A position beyond the last sample matches no segment and gives 0.0
			// rather than the last opacity.
			if (x <= second) {
				final int first = 0xFFFF&this.values[i-1];
				// Example: samples at 1 and 65535 with opacities 0 and 1, x = 32768 gives ratio
				// 32767/65534 = 0.5 and value 0.5.
				final double ratio = (double) (x-first) / (double) (second-first);
				return this.opacities[i-1] + ratio * (this.opacities[i]-this.opacities[i-1]);
			}
		}
		return 0.0d;
	}
	
	
	@Override
	public double getYInf() {
		return this.opacities[0];
	}


	@Override
	public double getYSup() {
		return this.opacities[this.opacities.length-1];
	}


	@Override
	public IPiecewiseLinearFunction getPiecewiseLinearApproximation(MathInterval domain,	int nbPiecesMax) {
		if (this.domain.isEqual(domain)) {
			return this;
		}
		else if (this.domain.includes(domain) && domain.isBounded())
		{
			throw new UnsupportedOperationException();
		}
		else {
			throw new IllegalArgumentException();
		}
	}


	@Override
	public int getNumberOfIntermediaryPoints() {
		// The first and last samples are not counted as intermediary, so index 0 maps to sample 1.
		return this.values.length-2;
	}


	@Override
	public double getIntermediaryPointXValue(int index) {
		int x = getIntermediaryPointXShortValue(index);
		final double min = getDomain().getMin();
		final double max = getDomain().getMax();
		final double r = 65534.0d / (max-min);
		// This inverts getY's scaling without its rounding offset: position 32768 on [0,1] gives
		// 32767/65534 = 0.5.
		return (x-1)/r + min;
	}


	@Override
	public int getIntermediaryPointXShortValue(int index) {
		return 0xFFFF&this.values[index+1];
	}


	@Override
	public double getIntermediaryPointYValue(int index) {
		return this.opacities[index+1];
	}	
}
