package fr.pelnenia.xtools.dn.dnoperators.numeric;

/**
 * Interface vouée à définir l'opérateur d'addition.
 *
 * @param V le type de la valeur.
 */
public interface IBinaryAddOperator<V extends Number>
extends IBinaryOperator<V> {

	/**
	 * @param val1 le premier terme de l'addition.
	 * @param val2 le second terme de l'addition.
	 * @return la valeur résultat de l'addition.
	 * @see IBinaryOperator#op(V, V)
	 */
	@Override
	public V op(V val1, V val2);
}
