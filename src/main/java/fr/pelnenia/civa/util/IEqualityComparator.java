package fr.pelnenia.civa.util;

/**
 * Compare deux instances d'une même interface
 *
 * @param<T> Type de la classe à comparer
 */
public interface IEqualityComparator<T> {

	/** 
	 * Test d'égalité entre les deux objets.
	 * @param o1 
	 *  Premier objet à comparer
	 * @param o2 
	 *  Second objet à comparer
	 * @return 
	 * 	Retourne true si les deux objects sont égaux, false si les objetc sont différent.
	 */
	boolean equals(T o1, T o2);
}
