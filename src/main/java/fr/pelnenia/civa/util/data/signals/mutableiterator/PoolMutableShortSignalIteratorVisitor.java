/*
 * Builds a mutable iterator for a short signal through visitor dispatch, keeping one pool per
 * iterator kind so iterators are reused rather than reallocated. Accepting this visitor selects
 * the overload for the signal's concrete type. That overload takes an iterator from the matching
 * pool, binds it through setSignal(signal, this), and stores it in a result field that the caller
 * reads with getResMutableShortEchIterator. After use, the caller passes the iterator to the
 * release overload for its class, which returns it to that same pool. The single result field is
 * replaced by each successful visit, so read it before visiting again.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.AShortSignalVisitor;
import fr.pelnenia.civa.util.data.signals.IContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.INPartedShortSignal;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ImmutableContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.ImmutableNPartedShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableNPartedShortSignal;
import fr.pelnenia.civa.util.data.signals.MutablePeaksShortSignal;
import fr.pelnenia.util.collections.pool.APoolableObjectFactory;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

public final class PoolMutableShortSignalIteratorVisitor extends AShortSignalVisitor {

	/**
	 * Contiguous-iterator pool. The factory only creates unbound instances, and setSignal in a
	 * visit attaches the signal.
	 */
	private IPool<MutableContiguousShortSignalMutableEchIterator> mutableContiguousShortSignalMutableEchIteratorPool =
			new BasicPool<MutableContiguousShortSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableContiguousShortSignalMutableEchIterator>() {

						@Override
						public MutableContiguousShortSignalMutableEchIterator newObject() {
							return new MutableContiguousShortSignalMutableEchIterator();
						}
					});

	/**
	 * Limited-iterator pool, filled and bound like the contiguous one.
	 */
	private IPool<MutableLimitedShortSignalMutableEchIterator> mutableLimitedShortSignalMutableEchIteratorPool =
			new BasicPool<MutableLimitedShortSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableLimitedShortSignalMutableEchIterator>() {

						@Override
						public MutableLimitedShortSignalMutableEchIterator newObject() {
							return new MutableLimitedShortSignalMutableEchIterator();
						}
					});

	/**
	 * Pool for iterators over mutable N-parted short signals.
	 */
	private IPool<MutableNPartedShortSignalMutableEchIterator> mutableNPartedShortSignalMutableEchIteratorPool =
			new BasicPool<MutableNPartedShortSignalMutableEchIterator>(
					new APoolableObjectFactory<MutableNPartedShortSignalMutableEchIterator>() {

						@Override
						public MutableNPartedShortSignalMutableEchIterator newObject() {
							return new MutableNPartedShortSignalMutableEchIterator();
						}
					});

	/**
	 * Separate pool for the immutable N-parted iterator class, so that release can route by static
	 * type without mixing kinds.
	 */
	private IPool<ImmutabeNPartedShortSignalMutableEchIterator> immutabeNPartedShortSignalMutableEchIteratorPool =
			new BasicPool<ImmutabeNPartedShortSignalMutableEchIterator>(
					new APoolableObjectFactory<ImmutabeNPartedShortSignalMutableEchIterator>() {

						@Override
						public ImmutabeNPartedShortSignalMutableEchIterator newObject() {
							return new ImmutabeNPartedShortSignalMutableEchIterator();
						}
					});

	/**
	 * Peaks-iterator pool, used by the peaks visit and by the peaks release overload.
	 */
	private IPool<MutablePeaksShortSignalMutableEchIterator> mutableEchIteratorForMutablePeaksShortSignalPool =
			new BasicPool<MutablePeaksShortSignalMutableEchIterator>(
					new APoolableObjectFactory<MutablePeaksShortSignalMutableEchIterator>() {

						@Override
						public MutablePeaksShortSignalMutableEchIterator newObject() {
							return new MutablePeaksShortSignalMutableEchIterator();
						}
					});

	/**
	 * Holds the last iterator a visit produced. It stays null until a supported overload runs and
	 * is untouched when a visit throws.
	 */
	private IMutableShortEchIterator resMutableShortEchIterator;

	/**
	 * There is no iterator for the general short-signal type, so this overload throws instead of
	 * yielding a result.
	 */
	@Override
	public void visit(IShortSignal signal) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The iterator is bound to the signal and this visitor before it becomes visible through the
	 * result field.
	 */
	@Override
	public void visit(IContiguousShortSignal signal) {
		MutableContiguousShortSignalMutableEchIterator res = mutableContiguousShortSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableShortEchIterator = res;
	}

	/**
	 * Defers to the inherited AShortSignalVisitor handling instead of drawing from a pool
	 * directly.
	 */
	@Override
	public void visit(MutableContiguousShortSignal signal) {
		super.visit(signal);
	}

	@Override
	public void visit(ImmutableContiguousShortSignal signal) {
		super.visit(signal);
	}

	/**
	 * Limited signals use their own iterator kind, bound and then published just like the
	 * contiguous case.
	 */
	@Override
	public void visit(MutableLimitedShortSignal signal) {
		MutableLimitedShortSignalMutableEchIterator res = mutableLimitedShortSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableShortEchIterator = res;
	}

	/**
	 * Only the concrete mutable and immutable N-parted overloads produce iterators, so the
	 * interface type is refused.
	 */
	@Override
	public void visit(INPartedShortSignal signal) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(MutableNPartedShortSignal signal) {
		MutableNPartedShortSignalMutableEchIterator res = mutableNPartedShortSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableShortEchIterator = res;
	}

	/**
	 * Takes from the immutable N-parted pool, so iterators for both N-parted variants can be out
	 * at the same time.
	 */
	@Override
	public void visit(ImmutableNPartedShortSignal signal) {
		ImmutabeNPartedShortSignalMutableEchIterator res = immutabeNPartedShortSignalMutableEchIteratorPool.get();
		res.setSignal(signal, this);
		this.resMutableShortEchIterator = res;
	}

	@Override
	public void visit(MutablePeaksShortSignal signal) {
		MutablePeaksShortSignalMutableEchIterator res = mutableEchIteratorForMutablePeaksShortSignalPool.get();
		res.setSignal(signal, this);
		this.resMutableShortEchIterator = res;
	}

	/**
	 * Read this immediately after accept, because any later successful visit overwrites it.
	 */
	public IMutableShortEchIterator getResMutableShortEchIterator() {
		return this.resMutableShortEchIterator;
	}

	/**
	 * Null is rejected with IllegalArgumentException before the pool is touched. Otherwise the
	 * iterator goes back to the contiguous pool it came from.
	 */
	public void release(MutableContiguousShortSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableContiguousShortSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(MutableLimitedShortSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableLimitedShortSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(MutableNPartedShortSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableNPartedShortSignalMutableEchIteratorPool.release(mutableIterator);
	}

	public void release(ImmutabeNPartedShortSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.immutabeNPartedShortSignalMutableEchIteratorPool.release(mutableIterator);
	}

	/**
	 * Peaks iterators return to their dedicated pool under the same null check.
	 */
	public void release(MutablePeaksShortSignalMutableEchIterator mutableIterator) {
		if (mutableIterator == null) {
			throw new IllegalArgumentException("mutableIterator can't be null.");
		}
		this.mutableEchIteratorForMutablePeaksShortSignalPool.release(mutableIterator);
	}

}
