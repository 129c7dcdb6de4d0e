/*
 * Immutable value returned as an amplitude measure: it pairs the largest amplitude found in a
 * region, and the average amplitude, with where that maximum lies. The location is given as scan
 * positions, acquisition indices, a time and a point x, y, z. Each getter returns its constructor
 * argument unchanged, with no check or conversion.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data;

/**
 * Maximum amplitude of a region, where it lies (increment, scanning, IBST indices, time and
 * specimen position) and the average amplitude over the region.
 */
public class AmpMaxAndAverageAmpMeasure implements IAmpMeasure {

	private final double ampMax;
	private final double averageAmp;
	private final double increment;
	private final double balayage;
	private final int numIncrement;
	private final int numBalayage;
	private final int numSequence;
	private final int numTir;
	private final int numChannel;
	private final double tps;
	private final double x;
	private final double y;
	private final double z;

	public AmpMaxAndAverageAmpMeasure(final double ampMax, final double averageAmp, final double increment,
			final double balayage, final int numIncrement, final int numBalayage, final int numSequence,
			final int numTir, final int numChannel, final double tps, final double x, final double y,
			final double z) {
		this.ampMax = ampMax;
		this.averageAmp = averageAmp;
		this.increment = increment;
		this.balayage = balayage;
		this.numIncrement = numIncrement;
		this.numBalayage = numBalayage;
		this.numSequence = numSequence;
		this.numTir = numTir;
		this.numChannel = numChannel;
		this.tps = tps;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getAmpMaxValue() {
		return ampMax;
	}

	@Override
	public double getAverageAmpValue() {
		// The average covers the whole region, whereas the position fields below describe only the
		// maximum.
		return averageAmp;
	}

	@Override
	public double getIncrement() {
		return increment;
	}

	@Override
	public int getNumIncrement() {
		return numIncrement;
	}

	@Override
	public double getBalayage() {
		return balayage;
	}

	@Override
	public int getNumBalayage() {
		return numBalayage;
	}

	@Override
	public int getNumSequence() {
		return numSequence;
	}

	@Override
	public int getNumTir() {
		return numTir;
	}

	@Override
	public int getNumChannel() {
		return numChannel;
	}

	@Override
	public double getTps() {
		return tps;
	}

	@Override
	public double getAmpMaxX() {
		// x, y and z are the specimen position of the maximum, exposed under the interface's
		// AmpMax names.
		return x;
	}

	@Override
	public double getAmpMaxY() {
		return y;
	}

	@Override
	public double getAmpMaxZ() {
		return z;
	}
}
