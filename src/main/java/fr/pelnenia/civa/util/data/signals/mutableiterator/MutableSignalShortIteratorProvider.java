package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IShortSignal;

/**
 * Short Signals Iterator Provider. Serves
 * {@link IShortEchIterator iterators} on
 * {@link IMutableShortSignal mutable signals}.
 * 
 */
public final class MutableSignalShortIteratorProvider {

	/**
	 * One visitor per provider; its result slot is overwritten on each call, so the provider is
	 * not meant for concurrent use.
	 */
	private final PoolMutableShortSignalIteratorVisitor mutableShortSignalIteratorVisitor = new PoolMutableShortSignalIteratorVisitor();

	/**
	 * Gives a iterator on the given shortSignal.
	 * 
	 * @param shortSignal
	 *            the shortSignal to iterate on.
	 * @return a {@link IShortEchIterator} built with the shortSignal.
	 */
	public IMutableShortEchIterator getMutableShortEchIterator(IShortSignal shortSignal) {
		if (shortSignal == null) {
			throw new IllegalArgumentException("shortSignal can't be null !");
		}
		// The signal picks its own iterator type by dispatching back to the visitor.
		shortSignal.accept(this.mutableShortSignalIteratorVisitor);
		return this.mutableShortSignalIteratorVisitor.getResMutableShortEchIterator();
	}

}
