package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 * An implementation of any interface considers that the signal is not mutable.
 */
public final class MutableSynchronizedDoubleSignal implements IDoubleSignal {

	/**
	 * Each thread keeps its own pool of iterators, so an iterator must be closed on the thread
	 * that got it. close() hands it back to that thread's pool.
	 */
	private final ThreadLocal<IPool<SynchronizedDoubleEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<SynchronizedDoubleEchIteratorImpl>>() {
		@Override
		protected IPool<SynchronizedDoubleEchIteratorImpl> initialValue() {
			return new BasicPool<SynchronizedDoubleEchIteratorImpl>(
					new APoolableEchIteratorFactory<SynchronizedDoubleEchIteratorImpl>() {
						@Override
						public SynchronizedDoubleEchIteratorImpl newObject() {
							return new SynchronizedDoubleEchIteratorImpl();
						}
					});
		}
	};

	/**
	 * Delegation signal from which this signal takes its data.
	 */
	private IDoubleSignal delegateDoubleSignal;
	
	/**
	 * Time of first echo in the result signal (relative to input signal).
	 */
	private double relativeTimeOfFirstEch;

	/**
	 * Echo index in input signal of first synchronized echo in result signal.
	 */
	private int synchronizedFromEch;
	
	/**
	 * Echo index in input signal of first not synchronized echo in result signal.
	 * Not in signal itself.
	 */
	private int synchronizedToEch;

	/**
	 * The no-argument constructor leaves the delegate null. setDelegateDoubleSignal must be called
	 * before any other method, or every method that reads the delegate throws.
	 */
	public MutableSynchronizedDoubleSignal() {
		
	}
	
	/**
	 * Constructor of signal created from delegationSignal and manage "synchronized" interval.
	 * 
	 * @param delegateDoubleSignal
	 * @param fromEch          index of first synchronized echo in result signal
	 * @param toEch            index of first not synchronized echo in result
	 *                         signal
	 * @param relativeTimeOfFirstEch   time of first synchronized echo in result signal
	 */
	public MutableSynchronizedDoubleSignal(final IDoubleSignal delegateDoubleSignal, final int fromEch, final int toEch,
			final double relativeTimeOfFirstEch) {
		super();
		// The window [fromEch, toEch) must lie inside the delegate's echo range. For example,
		// delegate start 0 and length 100 allow from 10 and to 40, which gives a length of 30.
		assert delegateDoubleSignal != null;
		assert delegateDoubleSignal.getEchNumStart() <= fromEch;
		assert fromEch <= toEch;
		assert toEch <= (delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength());

		this.delegateDoubleSignal = delegateDoubleSignal;
		this.synchronizedFromEch = fromEch;
		this.synchronizedToEch = toEch;
		this.relativeTimeOfFirstEch = relativeTimeOfFirstEch;
	}

	public IDoubleSignal getDelegateDoubleSignal() {
		return delegateDoubleSignal;
	}
	
	public void setDelegateDoubleSignal(final IDoubleSignal delegateDoubleSignal) {
		assert delegateDoubleSignal!=null;
		this.delegateDoubleSignal = delegateDoubleSignal;
	}
	
	/**
	 * Nothing checks from against to here. After setFromEch or setToEch, from may exceed to, and
	 * getLength() then turns negative until the other bound is set.
	 */
	public void setFromEch(final int fromEch) {
		assert delegateDoubleSignal.getEchNumStart() <= fromEch;
		assert fromEch <= (delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength());
		this.synchronizedFromEch = fromEch;
	}
	
	public void setToEch(final int toEch) {
		assert delegateDoubleSignal.getEchNumStart() <= toEch;
		assert toEch <= (delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength());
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
		return delegateDoubleSignal.getDt();
	}

	@Override
	public boolean isDefined() {
		return delegateDoubleSignal.isDefined() && getLength() > 0;
	}

	@Override
	public int getEchNumStart() {
		// Echo numbers of this signal are always relative to the window. Local echo 0 maps to
		// delegate echo synchronizedFromEch.
		return 0; // used for getDoubleAmplitude(index), never use it but always
					// 0 here.
	}

	@Override
	public int getLength() {
		return synchronizedToEch - synchronizedFromEch;
	}

	@Override
	public double getDoubleAmplitude(final int echNum) {
		assert this.getEchNumStart() <= echNum; 
		assert echNum < this.getEchNumStart() + this.getLength();
		
		// Local echo 5 with synchronizedFromEch 10 reads delegate echo 15.
		return delegateDoubleSignal.getDoubleAmplitude(echNum + synchronizedFromEch);
	}

	@Override
	public double getTof(final int echNum) {
		assert this.getEchNumStart() <= echNum; 
		assert echNum < this.getEchNumStart() + this.getLength();
		
		// Times start at relativeTimeOfFirstEch, not at the delegate's own start time. For
		// example, tStart 2.0, dt 0.5 and echo 4 give 4.0.
		return relativeTimeOfFirstEch + echNum * getDt();
	}

	@Override
	public EnumNativeType getNativeType() {
		return delegateDoubleSignal.getNativeType();
	}
	
	@Override
	public void accept(ISignalVisitor v) {
		assert v != null;
		v.visit(this);
	}
	
	@Override
	public void accept(IDoubleSignalVisitor v) {
		assert v != null;
		v.visit(this);
	}


	@Override
	public IDoubleEchIterator getEchIterator() {
		return getEchIterator(
				getEchNumStart(), 
				getEchNumStart() + getLength());
	}

	@Override
	public IDoubleEchIterator getEchIterator(final int fromEch, final int toEch) {
		assert this.getEchNumStart() <= fromEch; 
		assert fromEch <= toEch;
		assert toEch <= this.getEchNumStart() + this.getLength();

		// The iterator comes from this thread's pool, so the caller must close it to return it.
		final SynchronizedDoubleEchIteratorImpl doubleEchIterator = poolEchIterator.get().get();
		// Local bounds are shifted into delegate indices. For example, local [0, 30) with from 10
		// becomes [10, 40) in the delegate.
		doubleEchIterator.init(fromEch + synchronizedFromEch, toEch + synchronizedFromEch);
		
		return doubleEchIterator;
	}

	@Override
	public IDoubleSignal cloneAsImmutable() {
		return ImmutableNPartedDoubleSignal.build(this);
	}

	@Override
	public String toString() {
		return AlgoToStringSignalVisitor.toString(this);
	}

	private class SynchronizedDoubleEchIteratorImpl implements IDoubleEchIterator, IEchIteratorActivable {

		private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();

		private IDoubleEchIterator delegateEchIterator;
		private IDoubleEchIterator.IDoubleNextEch delegateNextEch = null;
		
		/**
		 * activated ensures the iterator goes back to the pool only once. A second close() does
		 * nothing, and setActive lets the pool re-arm the flag.
		 */
		private boolean activated = true;
		
		/**
		 * @param fromEch first echo index in the delegate signal
		 * @param toEch   first echo index after the range in the delegate signal
		 */
		private void init(final int fromEch, final int toEch) {
			assert MutableSynchronizedDoubleSignal.this.synchronizedFromEch <= fromEch; 
			assert fromEch <= toEch;
			assert toEch <= MutableSynchronizedDoubleSignal.this.synchronizedToEch;

			// Close the previous delegate iterator before this pooled one is reused
			if (delegateEchIterator != null) {
				// A reused iterator may still hold the delegate iterator from its last use. That
				// one is closed before it is replaced.
				delegateEchIterator.close();
			}
			
			delegateEchIterator = MutableSynchronizedDoubleSignal.this.delegateDoubleSignal.getEchIterator(fromEch, toEch);
		}
		
		@Override
		public boolean hasNext() {
			return delegateEchIterator.hasNext();
		}

		/**
		 * The same DoubleNextEchImpl instance is returned on every call. Its values reflect only
		 * the latest next(), so callers must not keep it across calls.
		 */
		@Override
		public IDoubleNextEch next() {
			delegateNextEch = delegateEchIterator.next();
			if (delegateNextEch == null) {
				return null;
			}

			return doubleNextEch;
		}


		private class DoubleNextEchImpl implements IDoubleNextEch {

			@Override
			public double getDoubleAmplitude() {
				return delegateNextEch.getDoubleAmplitude();
			}

			@Override
			public double getTof() {
				return relativeTimeOfFirstEch + getEchNum() * MutableSynchronizedDoubleSignal.this.getDt();
			}

			@Override
			public int getEchNum() {
				// The delegate echo number is shifted back to the local index. Delegate echo 15
				// with from 10 gives local echo 5.
				return delegateNextEch.getEchNum() - synchronizedFromEch;
			}
		}
		
		
		@Override
		public void close() {
			if (delegateEchIterator!=null) {
				delegateEchIterator.close();
				delegateEchIterator = null;
			}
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
