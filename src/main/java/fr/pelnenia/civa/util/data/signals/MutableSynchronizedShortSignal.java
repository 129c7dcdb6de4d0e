/*
 * Presents the echoes synchronizedFromEch up to, but not including, synchronizedToEch of a
 * delegate short signal as a signal of its own, renumbered from 0 and with its own start time.
 * Amplitudes are read from the delegate at the local index plus synchronizedFromEch, while times
 * of flight are computed as relativeTimeOfFirstEch plus local index times the delegate's dt.
 * Iterators come from a per-thread pool; each wraps a delegate iterator over the shifted range and
 * hands out one reused echo view that turns delegate indices back into local ones. The setters may
 * change the delegate and the bounds after construction.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 * An implementation of any interface considers that the signal is not mutable.
 */
public final class MutableSynchronizedShortSignal implements IShortSignal {

	/**
	 * Each thread has its own pool, and close releases into the pool of the thread that calls it,
	 * so an iterator should be closed on the thread that obtained it.
	 */
	private final ThreadLocal<IPool<SynchronizedShortEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<SynchronizedShortEchIteratorImpl>>() {
		@Override
		protected IPool<SynchronizedShortEchIteratorImpl> initialValue() {
			return new BasicPool<SynchronizedShortEchIteratorImpl>(
					new APoolableEchIteratorFactory<SynchronizedShortEchIteratorImpl>() {
						@Override
						public SynchronizedShortEchIteratorImpl newObject() {
							return new SynchronizedShortEchIteratorImpl();
						}
					});
		}
	};

	/**
	 * Delegation signal from which this signal takes its data.
	 */
	private IShortSignal delegateShortSignal;
	
	/**
	 * Time of first echo in the result signal (relative to input signal).
	 */
	private double relativeTimeOfFirstEch;

	/**
	 * Echo index in input signal of first synchronized echo in result signal.
	 */
	private int synchronizedFromEch;
	
	/**
	 * Echo index in input signal of first not synchronized echo in result
	 * signal. Not in signal itself.
	 */
	private int synchronizedToEch;

	/**
	 * Leaves the delegate null and both bounds at zero, so setDelegateShortSignal must come before
	 * any call that reads the delegate, including the asserts in setFromEch and setToEch.
	 */
	public MutableSynchronizedShortSignal() {
		
	}
	
	/**
	 * 
	 * @param delegateShortSignal
	 * @param synchronizedFromEch          Echo index in input signal of first
	 *                         synchronized echo in result signal.
	 * @param synchronizedToEch            first input signal index after last
	 *                         index present in result signal.
	 * @param relativeTimeOfFirstEch   Time of first synchronized echo in result
	 *                         signal (time of synchronizedFromEch relatively to input signal).
	 */
	public MutableSynchronizedShortSignal(final IShortSignal delegateShortSignal,
			final int synchronizedFromEch, final int synchronizedToEch, final double relativeTimeOfFirstEch) {
		super();
		assert delegateShortSignal != null;
		assert delegateShortSignal.getEchNumStart() <= synchronizedFromEch;
		assert synchronizedFromEch <= synchronizedToEch;
		assert synchronizedToEch <= (delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength());

		this.delegateShortSignal = delegateShortSignal;
		this.synchronizedFromEch = synchronizedFromEch;
		this.synchronizedToEch = synchronizedToEch;
		this.relativeTimeOfFirstEch = relativeTimeOfFirstEch;
	}

	public IShortSignal getDelegateShortSignal() {
		return delegateShortSignal;
	}
	
	public void setDelegateShortSignal(final IShortSignal delegateShortSignal) {
		assert delegateShortSignal!=null;
		this.delegateShortSignal = delegateShortSignal;
	}
	
	/**
	 * Each bound is checked only against the delegate's echo range, not against the other bound,
	 * so keeping fromEch <= toEch is up to the caller.
	 */
	public void setFromEch(final int fromEch) {
		assert delegateShortSignal.getEchNumStart() <= fromEch;
		assert fromEch <= (delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength());
		this.synchronizedFromEch = fromEch;
	}
	
	public void setToEch(final int toEch) {
		assert delegateShortSignal.getEchNumStart() <= toEch;
		assert toEch <= (delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength());
		this.synchronizedToEch = toEch;
	}
	
	public void setTStart(final double offsetTime) {
		this.relativeTimeOfFirstEch = offsetTime;
	}
	
	@Override
	public double getTStart() {
		return relativeTimeOfFirstEch;
	}
	
	@Override
	public double getDt() {
		return delegateShortSignal.getDt();
	}

	@Override
	public boolean isDefined() {
		return delegateShortSignal.isDefined() && getLength() > 0;
	}

	@Override
	public int getEchNumStart() {
		return 0; // used for getDoubleAmplitude(index), never use it but always
					// 0 here.
	}

	@Override
	public int getLength() {
		// For example, from 10 and to 25 give a length of 15, with local indices 0 to 14 mapping
		// to delegate echoes 10 to 24.
		return synchronizedToEch - synchronizedFromEch;
	}

	@Override
	public double getDoubleAmplitude(final int echNum) {
		assert this.getEchNumStart() <= echNum; 
		assert echNum < this.getEchNumStart() + this.getLength();
		
		// Local index 3 with synchronizedFromEch 10 reads delegate echo 13.
		return delegateShortSignal.getDoubleAmplitude(echNum + synchronizedFromEch);
	}

	@Override
	public double getTof(final int echNum) {
		assert this.getEchNumStart() <= echNum; 
		assert echNum < this.getEchNumStart() + this.getLength();
		
		// The time is built from the local index, not from the delegate's getTof: with a start of
		// 2.0, dt 0.5 and echNum 4 it returns 4.0.
		return relativeTimeOfFirstEch + echNum * getDt();
	}
	
	@Override
	public short getShortAmplitude(final int echNum) {
		assert this.getEchNumStart() <= echNum; 
		assert echNum < this.getEchNumStart() + this.getLength();
		
		return delegateShortSignal.getShortAmplitude(echNum + synchronizedFromEch);
	}
	
	@Override
	public EnumNativeType getNativeType() {
		return delegateShortSignal.getNativeType();
	}
	
	@Override
	public void accept(final ISignalVisitor v) {
		assert v != null;
		v.visit(this);
	}

	@Override
	public void accept(final IShortSignalVisitor v) {
		assert v != null;
		v.visit(this);
	}

	@Override
	public IShortEchIterator getEchIterator() {
		// The full range is 0 to getLength(), since getEchNumStart() is always 0.
		return getEchIterator(
				getEchNumStart(), 
				getEchNumStart() + getLength());
	}

	@Override
	public IShortEchIterator getEchIterator(final int fromEch, final int toEch) {
		assert this.getEchNumStart() <= fromEch; 
		assert fromEch <= toEch;
		assert toEch <= this.getEchNumStart() + this.getLength();

		// The iterator is taken from the current thread's pool and given delegate indices; the
		// caller must close it to return it to the pool.
		final SynchronizedShortEchIteratorImpl shortEchIterator = poolEchIterator.get().get();
		shortEchIterator.init(fromEch + synchronizedFromEch, toEch + synchronizedFromEch);
		
		return shortEchIterator;
	}

	@Override
	public IShortSignal cloneAsImmutable() {
		return ImmutableNPartedShortSignal.build(this);
	}

	@Override
	public String toString() {
		return AlgoToStringSignalVisitor.toString(this);
	}

	private class SynchronizedShortEchIteratorImpl implements IShortEchIterator, IEchIteratorActivable {

		private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

		private IShortEchIterator delegateEchIterator;
		private IShortEchIterator.IShortNextEch delegateNextEch = null;
		
		private boolean activated = true;
		
		private void init(final int fromEch, final int toEch) {
			assert MutableSynchronizedShortSignal.this.synchronizedFromEch <= fromEch; 
			assert fromEch <= toEch;
			assert toEch <= MutableSynchronizedShortSignal.this.synchronizedToEch;

			// Close the previous delegate iterator before this pooled one is reused
			if (delegateEchIterator != null) {
				delegateEchIterator.close();
			}
			
			// The delegate iterator is created here, so bound changes made later do not alter the
			// range it walks.
			delegateEchIterator = MutableSynchronizedShortSignal.this.delegateShortSignal.getEchIterator(fromEch, toEch);
		}
		
		@Override
		public boolean hasNext() {
			return delegateEchIterator.hasNext();
		}

		@Override
		public IShortNextEch next() {
			// The delegate echo is kept in a field that the shared view reads, so every call
			// returns the same object, valid only until the next call.
			delegateNextEch = delegateEchIterator.next();
			// A null from the delegate is passed on as null rather than wrapped.
			if (delegateNextEch == null) {
				return null;
			}

			return shortNextEch;
		}


		private class ShortNextEchImpl implements IShortNextEch {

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
				// The local index is recomputed from synchronizedFromEch at each call, so a bound
				// change during iteration shifts both the index and the time.
				final int echNum = getEchNum();
				return relativeTimeOfFirstEch + echNum * MutableSynchronizedShortSignal.this.getDt();
			}

			@Override
			public int getEchNum() {
				return delegateNextEch.getEchNum() - synchronizedFromEch;
			}
		}
		
		
		@Override
		public void close() {
			// The delegate iterator is closed and cleared first, so a later init or a second close
			// does not close it again.
			if (delegateEchIterator!=null) {
				delegateEchIterator.close();
				delegateEchIterator = null;
			}
			// Clearing activated after release keeps a repeated close from putting this iterator
			// into the pool twice; setActive sets the flag back.
			if (activated) {
				poolEchIterator.get().release(this);
				activated = false;
			}

		}
		
		@Override
		public void setActive(boolean active) {
			this.activated = active;
		}
	}
}
