/*
 * Decides which elements a filtered list keeps, and converts each kept element.
 */
package fr.pelnenia.xtools.dn.lists.filteredlistnode;

public interface IFilter<E> {
	boolean accept(E element);

	E convert(E element);
}
