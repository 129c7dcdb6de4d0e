package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IDoubleSignal;

/**
 * Double Signals Iterator Provider. Serves
 * {@link IDoubleEchIterator iterators} on
 * {@link IMutableDoubleSignal mutable signals}.
 * 
 */
public final class MutableSignalDoubleIteratorProvider {

	/**
	 * One visitor per provider; its result slot is overwritten on each call, so the provider is
	 * not meant for concurrent use.
	 */
	private final PoolMutableDoubleSignalIteratorVisitor mutableDoubleSignalIteratorVisitor = new PoolMutableDoubleSignalIteratorVisitor();

	/**
	 * Gives a iterator on the given doubleSignal.
	 * 
	 * @param doubleSignal
	 *            the doubleSignal to iterate on.
	 * @return a {@link IDoubleEchIterator} built with the doubleSignal.
	 */
	public IMutableDoubleEchIterator getMutableDoubleEchIterator(IDoubleSignal doubleSignal) {
		if (doubleSignal == null) {
			throw new IllegalArgumentException("doubleSignal can't be null !");
		}
		// The signal picks its own iterator type by dispatching back to the visitor.
		doubleSignal.accept(this.mutableDoubleSignalIteratorVisitor);
		return this.mutableDoubleSignalIteratorVisitor.getResMutableDoubleEchIterator();
	}

}
