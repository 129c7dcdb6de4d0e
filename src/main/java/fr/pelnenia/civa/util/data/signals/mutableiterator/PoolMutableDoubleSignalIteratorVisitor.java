/*
 * Builds a mutable iterator for a short signal through visitor dispatch, reusing iterators from
 * one pool per iterator kind instead of allocating a new one per call. The caller has a signal
 * accept this visitor, and the overload chosen for the signal's concrete type does the work. That
 * overload takes an iterator from its pool, binds it with setSignal(signal, this), and publishes
 * it in a shared result field. The caller reads that field through getResMutableDoubleEchIterator
 * and, when finished, hands the iterator to the release overload for its type. Every successful
 * visit overwrites the result, so it must be read before the next visit.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.ADoubleSignalVisitor;
import fr.pelnenia.civa.util.data.signals.IContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.INPartedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.ImmutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.ImmutableNPartedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableNPartedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutablePeaksDoubleSignal;
import fr.pelnenia.util.collections.pool.APoolableObjectFactory;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

public final class PoolMutableDoubleSignalIteratorVisitor extends ADoubleSignalVisitor {

	/**
	 * Pool for contiguous-signal iterators. Its factory returns a fresh, unbound iterator, and a
	 * visit binds it to a signal with setSignal before handing it out.
	 */
	private IPool<MutableContiguousDoubleSignalMutableEchIterator> mutableContiguousDoubleSignalMutableEchIteratorPool =
			new BasicPool<MutableContiguousDoubleSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableContiguousDoubleSignalMutableEchIterator>() {

						@Override
						public MutableContiguousDoubleSignalMutableEchIterator newObject() {
							return new MutableContiguousDoubleSignalMutableEchIterator();
						}
					});

	/**
	 * Pool for limited-signal iterators, filled and bound the same way as the contiguous pool.
	 */
	private IPool<MutableLimitedDoubleSignalMutableEchIterator> mutableLimitedDoubleSignalMutableEchIteratorPool =
			new BasicPool<MutableLimitedDoubleSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableLimitedDoubleSignalMutableEchIterator>() {

						@Override
						public MutableLimitedDoubleSignalMutableEchIterator newObject() {
							return new MutableLimitedDoubleSignalMutableEchIterator();
						}
					});

	/**
	 * Pool for iterators over mutable N-parted signals.
	 */
	private IPool<MutableNPartedDoubleSignalMutableEchIterator> mutableNPartedDoubleSignalMutableEchIteratorPool =
			new BasicPool<MutableNPartedDoubleSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableNPartedDoubleSignalMutableEchIterator>() {

						@Override
						public MutableNPartedDoubleSignalMutableEchIterator newObject() {
							return new MutableNPartedDoubleSignalMutableEchIterator();
						}
					});

	/**
	 * Kept apart from the mutable N-parted pool because the two iterator kinds are distinct
	 * classes. Each release overload picks its pool by the argument's static type.
	 */
	private IPool<ImmutabeNPartedDoubleSignalMutableEchIterator> immutabeNPartedDoubleSignalMutableEchIteratorPool =
			new BasicPool<ImmutabeNPartedDoubleSignalMutableEchIterator>(
					new APoolableObjectFactory<ImmutabeNPartedDoubleSignalMutableEchIterator>() {

						@Override
						public ImmutabeNPartedDoubleSignalMutableEchIterator newObject() {
							return new ImmutabeNPartedDoubleSignalMutableEchIterator();
						}
					});

	/**
	 * Pool for peaks-signal iterators.
	 */
	private IPool<MutablePeaksDoubleSignalMutableEchIterator> mutablePeaksDoubleSignalMutableEchIteratorPool =
			new BasicPool<MutablePeaksDoubleSignalMutableEchIterator>(
					new APoolableObjectFactory<MutablePeaksDoubleSignalMutableEchIterator>() {

						@Override
						public MutablePeaksDoubleSignalMutableEchIterator newObject() {
							return new MutablePeaksDoubleSignalMutableEchIterator();
						}
					});

	/**
	 * Iterator produced by the latest successful visit. It is null until a supported overload has
	 * run, and a visit that throws leaves the previous value in place.
	 */
	private IMutableDoubleEchIterator resMutableDoubleEchIterator;

	/**
	 * The general signal type has no iterator of its own here, so this overload fails instead of
	 * producing one. The result field keeps whatever an earlier visit stored.
	 */
	@Override
	public void visit(IDoubleSignal signal) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Binding comes before publishing. setSignal receives both the signal and this visitor, and
	 * only the bound iterator is stored as the result.
	 */
	@Override
	public void visit(IContiguousDoubleSignal signal) {
		MutableContiguousDoubleSignalMutableEchIterator res = mutableContiguousDoubleSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableDoubleEchIterator = res;
	}

	/**
	 * This contiguous subtype defers to the inherited handling in ADoubleSignalVisitor rather than
	 * drawing from a pool here.
	 */
	@Override
	public void visit(MutableContiguousDoubleSignal signal) {
		super.visit(signal);
	}

	@Override
	public void visit(ImmutableContiguousDoubleSignal signal) {
		super.visit(signal);
	}

	/**
	 * Limited signals get their own iterator kind from their own pool, bound and published in the
	 * same order as the contiguous case.
	 */
	@Override
	public void visit(MutableLimitedDoubleSignal signal) {
		MutableLimitedDoubleSignalMutableEchIterator res = mutableLimitedDoubleSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableDoubleEchIterator = res;
	}

	/**
	 * N-parted signals are served only through the mutable and immutable concrete overloads, so
	 * the interface form is rejected.
	 */
	@Override
	public void visit(INPartedDoubleSignal signal) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(MutableNPartedDoubleSignal signal) {
		MutableNPartedDoubleSignalMutableEchIterator res = mutableNPartedDoubleSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableDoubleEchIterator = res;
	}

	/**
	 * Draws from the separate immutable N-parted pool, so one visitor can hand out iterators for
	 * both N-parted variants at once.
	 */
	@Override
	public void visit(ImmutableNPartedDoubleSignal signal) {
		ImmutabeNPartedDoubleSignalMutableEchIterator res = immutabeNPartedDoubleSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableDoubleEchIterator = res;
	}

	@Override
	public void visit(MutablePeaksDoubleSignal signal) {
		MutablePeaksDoubleSignalMutableEchIterator res = mutablePeaksDoubleSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableDoubleEchIterator = res;
	}

	/**
	 * Call this right after accept, since the next visit replaces the value.
	 */
	public IMutableDoubleEchIterator getResMutableDoubleEchIterator() {
		return this.resMutableDoubleEchIterator;
	}

	/**
	 * Returns the iterator to the pool it was taken from. A null argument fails fast with
	 * IllegalArgumentException and is never passed to the pool.
	 */
	public void release(MutableContiguousDoubleSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableContiguousDoubleSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(MutableLimitedDoubleSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableLimitedDoubleSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(MutableNPartedDoubleSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableNPartedDoubleSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(ImmutabeNPartedDoubleSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.immutabeNPartedDoubleSignalMutableEchIteratorPool.release(mutableIterator);
	}

	/**
	 * Same contract for peaks iterators: a null argument is refused, and anything else goes back
	 * to the peaks pool.
	 */
	public void release(MutablePeaksDoubleSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutablePeaksDoubleSignalMutableEchIteratorPool.release(mutableIterator);
	}

}
