/*
 * Iterates the peaks of a sparse signal, stored as arrays of sample numbers and amplitudes read at
 * the same index, over the index window [fromEchIndex, toEchIndex). echIndex points at the current
 * peak, and nextEchNumComputed says whether it already points at the next unconsumed one, so
 * hasNext and next together advance once per element whichever is called first. next returns one
 * shared view that reads echIndex live.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;
import fr.pelnenia.civa.util.data.signals.MutablePeaksDoubleSignal;

public final class MutablePeaksDoubleSignalMutableEchIterator implements IMutableDoubleEchIterator {

	private MutablePeaksDoubleSignal signal;

	private PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor;

	private int fromEchIndex = 0;

	private int toEchIndex = 0;

	private int echIndex = 0;

	private DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();

	/**
	 * True means echIndex already designates the next peak to hand out; next() clears it so the
	 * following call moves on.
	 */
	private boolean nextEchNumComputed = true;

	public final void setSignal(MutablePeaksDoubleSignal signal, PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor) {
		if (signal == null) {
			throw new IllegalArgumentException("signal can't be null !");
		}
		this.signal = signal;
		this.poolMutableDoubleSignalIteratorVisitor = poolMutableDoubleSignalIteratorVisitor;
		this.fromEchIndex = 0;
		this.toEchIndex = signal.getEchNums().length;
		this.echIndex = this.fromEchIndex;
		this.nextEchNumComputed = true;
	}

	@Override
	public void setRange(int fromEch, int toEch) {
		// Empty range unless peaks inside [fromEch, toEch) are found
		this.fromEchIndex = signal.getEchNums().length;
		this.toEchIndex = this.fromEchIndex;
		// The first scan finds the lowest index whose sample number is at least fromEch, the
		// second, from the top down, the highest below toEch. With echNums {3, 7, 12} and range
		// [5, 12), fromEchIndex becomes 1 and toEchIndex 2, so only peak 7 is visited.
		for (int i = 0; i < signal.getEchNums().length; i++) {
			if (fromEch <= signal.getEchNums()[i]) {
				this.fromEchIndex = i;
				break;
			}
		}
		for (int i = signal.getEchNums().length - 1; i >= this.fromEchIndex; i--) {
			if (signal.getEchNums()[i] < toEch) {
				this.toEchIndex = i + 1;
				break;
			}
		}

		this.echIndex = this.fromEchIndex;
		this.nextEchNumComputed = true;
	}

	@Override
	public boolean hasNext() {
		if (!this.nextEchNumComputed) {
			this.echIndex++;
			this.nextEchNumComputed = true;
		}
		return (this.echIndex < this.toEchIndex);
	}

	@Override
	public IDoubleEchIterator.IDoubleNextEch next() {
		// Without a preceding hasNext it advances by itself; no end check is made here.
		if (!this.nextEchNumComputed) {
			this.echIndex++;
		} else {
			this.nextEchNumComputed = false;
		}
		return this.doubleNextEch;
	}

	@Override
	public void release() {
		this.poolMutableDoubleSignalIteratorVisitor.release(this);
	}

	@Override
	public void close() {
		this.release();
	}

	/**
	 * Reads the arrays at echIndex on each call, so values follow the iterator's current peak; the
	 * signal derives the time of flight from the sample number.
	 */
	private class DoubleNextEchImpl implements IDoubleEchIterator.IDoubleNextEch {

		@Override
		public double getDoubleAmplitude() {
			return signal.getAmplitudes()[echIndex];
		}

		@Override
		public double getTof() {
			return signal.getTof(this.getEchNum());
		}

		@Override
		public int getEchNum() {
			return signal.getEchNums()[echIndex];
		}

	}

}
