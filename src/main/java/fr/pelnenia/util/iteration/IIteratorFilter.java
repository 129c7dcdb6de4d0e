package fr.pelnenia.util.iteration;

/**
 * Filter for an iteratorDelegate.
 * 
 * @see FilteredIterator
 * 
 * @param <E>
 */
public interface IIteratorFilter<E>
{

	/**
	 * Returns true if element can be accepted.
	 * 
	 * @param element
	 *            Element to be analyzed.
	 * @return True if element can be accepted.
	 */
	public boolean accept(final E element);
}
