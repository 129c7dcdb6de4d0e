package fr.pelnenia.collections;

/**
 * Interface of a two-dimension space read only ordered collection of values.
 * This just exposes a 'get' method for accessing to internal list storage without memorizing index like Iterator.
 * <p>
 * All implementations should be memory oriented (use of primitive type or array).
 * <p>
 * Note: Avoid use of any methods returning objects (e.g. List.remove, List.add, Iterator, Array...)
 * to avoid your code polluted and to improve memory performance !
 * 
 */
public interface IROListDouble2D {

	/**
	 * Get the number of elements in this list.
	 * 
	 * @return the number of elements in this list.
	 */
	int size();

	/**
	 * Get the number of elements of the row at the provided index.
	 * 
	 * @param index of the row to get the number of elements from.
	 * @return the number of elements of the requested row in this list.
	 */
	int size(int index);

	/**
	 * Get element at the specified position in this list.
	 * 
	 * @param index1 position of the element to return in the first dimension.
	 * @param index2 position of the element to return in the second dimension.
	 * @return the element at the specified position in this list.
	 */
	double get(int index1, int index2);
}
