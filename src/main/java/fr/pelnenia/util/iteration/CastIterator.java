package fr.pelnenia.util.iteration;

import java.util.Iterator;

/**
 * Iterator to perform a cast of element on an underlying iterator.
 * 
 * @param <E>
 */
public final class CastIterator<E> implements Iterator<E>
{

	/**
	 * Underlying iteratorDelegate from which whe get element.
	 */
	private final Iterator<?> iteratorDelegate;



	/**
	 * Type used to cast element.
	 */
	private final Class<E> elementType;




	/**
	 * Constructor.
	 * 
	 * @param iteratorDelegate
	 *            Iterator on list of Values.
	 * @param elementType
	 *            Type used to cast element.
	 */
	public CastIterator(
		final Iterator<?> iteratorDelegate,
		final Class<E> elementType) {

		// Both arguments are checked up front, so a null fails at construction rather than at the
		// first hasNext or next call.
		if (iteratorDelegate == null) {
			throw new IllegalArgumentException("iteratorDelegate can't be null.");
		}

		if (elementType == null) {
			throw new IllegalArgumentException("elementType can't be null.");
		}

		// The delegate is kept by reference, so this iterator shares the delegate's position with
		// any other code still using it.
		this.iteratorDelegate = iteratorDelegate;
		this.elementType = elementType;
	}




	// ///// UTIL METHODS /////

	/**
	 * @see Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return this.iteratorDelegate.hasNext();
	}




	/**
	 * @see Iterator#next()
	 */
	@Override
	public E next() {
		final Object v = this.iteratorDelegate.next();
		// Class.cast lets null through as null and throws ClassCastException when the element is
		// not an instance of elementType.
		return this.elementType.cast(v);
	}




	/**
	 * @see Iterator#remove()
	 */
	@Override
	public void remove() {
		// Removal goes straight to the delegate, so it follows the delegate's own rules for
		// remove.
		this.iteratorDelegate.remove();
	}
}
