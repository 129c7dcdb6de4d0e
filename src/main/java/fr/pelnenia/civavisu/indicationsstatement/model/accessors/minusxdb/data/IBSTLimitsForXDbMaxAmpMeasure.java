/*
 * Wraps eight intervals given by the caller and exposes each bound through a getter, which reads
 * getMin or getMax of the matching interval at each call. Time, relative sample, increment and
 * scanning bounds are returned as doubles. The line, burst, sequence and shot index bounds are
 * cast to int. No interval is checked for null, so a null interval makes its two getters throw
 * NullPointerException.
 */
package fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data;

import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Bounds of the zone where the amplitude stays within x dB of the maximum, as intervals of time,
 * relative sample number, increment, scanning, and of the line, burst, sequence and shot indexes.
 */
public class IBSTLimitsForXDbMaxAmpMeasure implements IIBSTLimitsForXDbMaxAmpMeasure {

	private final Interval tps;
	private final Interval numEchRel;
	private final Interval incr;
	private final Interval bal;
	private final Interval incNum;
	private final Interval balNum;
	private final Interval seqNum;
	private final Interval tirNum;

	/**
	 * The intervals are kept as given, so their bounds are read on each getter call rather than
	 * copied here.
	 */
	public IBSTLimitsForXDbMaxAmpMeasure(final Interval tps, final Interval numEchRel, final Interval incr,
			final Interval bal, final Interval incNum, final Interval balNum, final Interval seqNum,
			final Interval tirNum) {
		this.tps = tps;
		this.numEchRel = numEchRel;
		this.incr = incr;
		this.bal = bal;
		this.incNum = incNum;
		this.balNum = balNum;
		this.seqNum = seqNum;
		this.tirNum = tirNum;
	}

	@Override
	public double getMinTps() {
		return tps.getMin();
	}

	@Override
	public double getMaxTps() {
		return tps.getMax();
	}

	@Override
	public double getMinNumEchRel() {
		return numEchRel.getMin();
	}

	@Override
	public double getMaxNumEchRel() {
		return numEchRel.getMax();
	}

	@Override
	public double getMinIncr() {
		return incr.getMin();
	}

	@Override
	public double getMaxIncr() {
		return incr.getMax();
	}

	@Override
	public double getMinBal() {
		return bal.getMin();
	}

	@Override
	public double getMaxBal() {
		return bal.getMax();
	}

	@Override
	public int getMinIncNum() {
		// The int cast truncates toward zero: a bound of 3.7 reads as 3 and -2.5 as -2. The other
		// three index getters below behave the same way.
		return (int) incNum.getMin();
	}

	@Override
	public int getMaxIncNum() {
		return (int) incNum.getMax();
	}

	@Override
	public int getMinBalNum() {
		return (int) balNum.getMin();
	}

	@Override
	public int getMaxBalNum() {
		return (int) balNum.getMax();
	}

	@Override
	public int getMinSeqNum() {
		return (int) seqNum.getMin();
	}

	@Override
	public int getMaxSeqNum() {
		return (int) seqNum.getMax();
	}

	@Override
	public int getMinTirNum() {
		return (int) tirNum.getMin();
	}

	@Override
	public int getMaxTirNum() {
		return (int) tirNum.getMax();
	}
}
