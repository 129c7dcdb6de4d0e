/*
 * Iterates a short-valued signal split into several sample intervals, running one delegate
 * iterator over the delegate signal interval by interval. hasNext and next share
 * computeNextIfNeeded, which prefetches a single element and flags it with nextComputed; next
 * clears the flag so the next call moves forward. Callers get the same view object each time,
 * forwarding to whatever element the delegate last produced, so it must be read before advancing.
 * setSignal or setRange has to be called first, and either one restarts from the first interval.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableNPartedShortSignal;
import fr.pelnenia.util.interval.IInterval;

import java.util.List;

public final class MutableNPartedShortSignalMutableEchIterator implements IMutableShortEchIterator {

	private MutableNPartedShortSignal signal;

	private PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor;

	private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

	/**
	 * All intervals of the signal after setSignal, or only those overlapping the range after
	 * setRange.
	 */
	private List<IInterval> intervals;

	private int currentIntervalIndex = 0;

	/**
	 * Created lazily on the first request and then reused for each following interval through
	 * setRange.
	 */
	private IMutableShortEchIterator currentIntervalEchIterator = null;

	/**
	 * Most recent element from the delegate; each getter of the shared view reads from it.
	 */
	private IShortEchIterator.IShortNextEch delegateNextEch = null;

	/**
	 * Set once an element, or the end, has been prefetched and not yet handed out.
	 */
	private boolean nextComputed = false;

	private boolean endReached = false;

	/**
	 * Rebinds the iterator, as when it comes back from the pool; a delegate left from earlier use
	 * is released so iteration starts with a fresh one.
	 */
	public final void setSignal(MutableNPartedShortSignal signal, PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor) {
		if (signal == null) {
			throw new IllegalArgumentException("signal can't be null !");
		}
		this.signal = signal;
		this.poolMutableShortSignalIteratorVisitor = poolMutableShortSignalIteratorVisitor;
		this.intervals = signal.getIntervals();
		this.currentIntervalIndex = 0;
		if (this.currentIntervalEchIterator != null) {
			this.currentIntervalEchIterator.release();
		}
		this.currentIntervalEchIterator = null;
		this.nextComputed = false;
		this.endReached = false;
	}

	@Override
	public void setRange(int fromEch, int toEch) {
		// Enforced only with assertions enabled; the upper bound allows toEch to equal echNumStart
		// + length.
		assert (signal.getEchNumStart() <= fromEch);
		assert (fromEch <= toEch);
		assert (toEch <= signal.getEchNumStart() + signal.getLength());
		this.intervals = signal.getIntervals(fromEch, toEch);
		this.currentIntervalIndex = 0;
		if (this.currentIntervalEchIterator != null) {
			this.currentIntervalEchIterator.release();
		}
		this.currentIntervalEchIterator = null;
		this.nextComputed = false;
		this.endReached = false;
	}

	@Override
	public final boolean hasNext() {
		this.computeNextIfNeeded();
		return !this.endReached;
	}

	@Override
	public IShortEchIterator.IShortNextEch next() {
		this.computeNextIfNeeded();
		this.nextComputed = false;
		// At the end null is returned instead of an exception.
		if (this.endReached) {
			return null;
		} else {
			return this.shortNextEch;
		}
	}

	/**
	 * Returns this iterator to the pool and also the delegate it holds; the delegate field is
	 * cleared here.
	 */
	@Override
	public void release() {
		this.poolMutableShortSignalIteratorVisitor.release(this);
		if (this.currentIntervalEchIterator != null) {
			this.currentIntervalEchIterator.release();
			this.currentIntervalEchIterator = null;
		}
	}

	@Override
	public void close() {
		this.release();
	}

	/**
	 * Advances by at most one element per call: on the first interval it obtains a delegate,
	 * otherwise it takes the delegate's next element, and when the current interval runs out it
	 * points the same delegate at the following interval. After the last interval is exhausted,
	 * endReached is set and stays set until setSignal or setRange.
	 */
	private void computeNextIfNeeded() {
		if (this.nextComputed) {
			return;
		}
		if (this.currentIntervalEchIterator == null) {
			if (this.currentIntervalIndex < intervals.size()) {
				IInterval currentInterval = intervals.get(this.currentIntervalIndex);
				int currentFrom = currentInterval.getFrom();
				int currentTo = currentInterval.getTo();
				this.currentIntervalEchIterator = this.getDelegateEchIterator();
				this.currentIntervalEchIterator.setRange(currentFrom, currentTo);
				this.delegateNextEch = this.currentIntervalEchIterator.next();
				// An empty interval would break this, since next() is called on the delegate
				// without a hasNext check.
				assert (this.delegateNextEch != null);
			} else {
				this.endReached = true;
			}
		} else {
			if (this.currentIntervalEchIterator.hasNext()) {
				this.delegateNextEch = this.currentIntervalEchIterator.next();
				assert (this.delegateNextEch != null);
			} else {
				this.currentIntervalIndex++;
				if (this.currentIntervalIndex < intervals.size()) {
					IInterval currentInterval = intervals.get(this.currentIntervalIndex);
					int currentFrom = currentInterval.getFrom();
					int currentTo = currentInterval.getTo();
					this.currentIntervalEchIterator.setRange(currentFrom, currentTo);
					this.delegateNextEch = this.currentIntervalEchIterator.next();
					assert (this.delegateNextEch != null);
				} else {
					this.endReached = true;
				}
			}
		}
		this.nextComputed = true;
	}

	/**
	 * The delegate signal's accept picks the visitor branch for its concrete type; the resulting
	 * iterator is then collected from that visitor.
	 */
	private IMutableShortEchIterator getDelegateEchIterator() {
		IShortSignal delegateSignal = signal.getDelegateShortSignal();
		delegateSignal.accept(this.poolMutableShortSignalIteratorVisitor);
		return this.poolMutableShortSignalIteratorVisitor.getResMutableShortEchIterator();
	}

	/**
	 * Pure forwarder to delegateNextEch, including the raw short amplitude.
	 */
	private class ShortNextEchImpl implements IShortEchIterator.IShortNextEch {

		@Override
		public short getShortAmplitude() {
			return delegateNextEch.getShortAmplitude();
		}

		@Override
		public double getDoubleAmplitude() {
			return delegateNextEch.getDoubleAmplitude();
		}

		@Override
		public double getTof() {
			return delegateNextEch.getTof();
		}

		@Override
		public int getEchNum() {
			return delegateNextEch.getEchNum();
		}

	}

}
