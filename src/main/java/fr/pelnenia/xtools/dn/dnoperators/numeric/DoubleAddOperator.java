package fr.pelnenia.xtools.dn.dnoperators.numeric;

/**
 * Classe fournissant l'addition de deux valeurs de type {@link Double}.
 */
public final class DoubleAddOperator
implements IBinaryAddOperator<Double> {

	/**
	 * One shared instance is enough because the operator holds no state.
	 */
	private static final IBinaryAddOperator<Double> INSTANCE =
			new DoubleAddOperator();
	
	/**
	 * Retourne l'instance de {@link DoubleAddOperator}.
	 * @return {@link IBinaryAddOperator}.
	 */
	public static IBinaryAddOperator<Double> getInstance() {
		return INSTANCE;
	}
	
	/* (non-Javadoc)
	 * @see IBinaryOperator#op(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Double op(Double value1, Double value2) {
		// There is no null check, so a null term throws NullPointerException on unboxing.
		return Double.valueOf(
				value1.doubleValue() + value2.doubleValue());
	}
}
