package fr.pelnenia.xtools.dn.dnoperators.numeric;

/**
 * Interface définissant un opérateur binaire.
 *
 * @param V le type de la valeur de l'opérateur.
 */
public interface IBinaryOperator<V extends Number> {

	/**
	 * Fonction d'opération binaire.
	 * @param val1 le premier terme de l'opération.
	 * @param val2 le deuxième terme de l'opération.
	 * @return le résultat de l'opération.
	 */
	public V op(V val1, V val2);
}
