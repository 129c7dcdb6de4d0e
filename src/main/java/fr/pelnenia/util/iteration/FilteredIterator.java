package fr.pelnenia.util.iteration;

import java.util.Iterator;

/**
 * FilteredIterator is an Iterator which allow to filter element from a underlying iteratorDelegate.
 * 
 * If element must be accepted, it is identified by
 * {@link IIteratorFilter#accept(Object)},returning true for accepted element.
 * 
 * @param <E>
 */
public final class FilteredIterator<E> implements Iterator<E>
{

	/**
	 * Underlying iteratorDelegate from which whe get element.
	 */
	private final Iterator<E> iteratorDelegate;



	/**
	 * Filter associated to this iteratorDelegate.
	 */
	private final IIteratorFilter<E> iteratorFilter;



	/**
	 * Boolean to define if an element is available (this iteratorDelegate has accepted element).
	 */
	private boolean hasNext;



	/**
	 * next accepted element.
	 */
	private E next;



	/**
	 * Flag indicator to know if next is already computed.
	 */
	private boolean nextComputed;




	/**
	 * Constructor.
	 * 
	 * @param iteratorDelegate
	 *            Underlying iterator.
	 * @param iteratorFilter
	 *            Filter associated to this iteratorDelegate.
	 */
	public FilteredIterator(
		final Iterator<E> iteratorDelegate,
		final IIteratorFilter<E> iteratorFilter) {

		if (iteratorDelegate == null) {
			throw new IllegalArgumentException("iteratorDelegate can't be null.");
		}

		if (iteratorFilter == null) {
			throw new IllegalArgumentException("iteratorFilter can't be null.");
		}

		this.iteratorDelegate = iteratorDelegate;
		this.iteratorFilter = iteratorFilter;

		// Initializes hasNext, next and nextComputed.
		this.hasNext = false;
		// Nothing has been read yet, so the first hasNext or next call pulls from the delegate.
		this.next = null;
		this.nextComputed = false;
	}



	// ///// UTIL METHODS /////

	/**
	 * Returns true if this iterator contains elements.
	 * 
	 * @return True if this iterator contains elements.
	 */
	@Override
	public boolean hasNext() {
		// Looking ahead may consume delegate elements that the filter rejects. Repeated calls do
		// not advance further, because nextComputed stays true until next() runs.
		internalComputeNext();
		return this.hasNext;
	}




	/**
	 * Returns the current element as a generic object.
	 * 
	 * @return Current element.
	 */
	@Override
	public E next() {
		internalComputeNext();

		if (!this.hasNext) {
			throw new UnsupportedOperationException("No more element to iterate on.");
		}
		// Clearing the flag makes the following hasNext or next fetch a new accepted element
		// instead of returning this one again.
		this.nextComputed = false;
		return this.next;
	}




	/**
	 * @see Iterator#remove()
	 */
	@Override
	public void remove() {

		if (!this.hasNext) {
			throw new UnsupportedOperationException("Can't remove element if .");
		}
		if (this.nextComputed) {
			throw new IllegalStateException("Can't remove element after hasNext() has looked ahead.");
		}
		// Removal goes straight to the delegate, whose cursor sits on the last element it
		// returned, which is the element last returned by next() when no look-ahead happened.
		this.iteratorDelegate.remove();
	}




	/**
	 * Advances the delegate to the next element the filter accepts, at most once per returned
	 * element. Example: for delegate values 1, 2, 3 and a filter accepting only even values, the
	 * first call consumes 1 and 2 and caches 2.
	 */
	private void internalComputeNext() {
		if (!this.nextComputed) {
			this.hasNext = false;
			while (this.iteratorDelegate.hasNext()) {
				final E element = this.iteratorDelegate.next();
				if (this.iteratorFilter.accept(element)) {
					this.hasNext = true;
					this.next = element;
					break;
				}
			}
			// reset next in case of no next element
			if (!this.hasNext) {
				this.next = null;
			}
			// This is set even when nothing is found, so an exhausted iterator does not query the
			// delegate again until next() clears the flag.
			this.nextComputed = true;
		}
	}
}
