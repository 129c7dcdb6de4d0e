package fr.pelnenia.xtools.dn.dnoperators.numeric;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

/**
 * Classe appliquant l'addition aux deux membres de type <code>V1</code> et <code>V2</code> de la classe mère.
 * <p> Les deux nœuds membres fournissent des instances de classe {@link IAsynchValuedInstance}.
 *
 * @param V1 le type du premier argument.
 * @param V2 le type du second argument.
 */
public final class AsynchAddDoubleNode<V1 extends Number, V2 extends Number>
extends AbstractAsynchBinaryOpDoubleNode<V1, V2> {

	/**
	 * Construit une instance de {@link AsynchAddDoubleNode} à partir
	 * des nœuds membres.
	 *
	 * @param node1 le premier membre du nœud.
	 * @param node2 le second membre du nœud.
	 */
	public AsynchAddDoubleNode(
			IROValueNode<IAsynchValuedInstance<V1>> node1,
			IROValueNode<IAsynchValuedInstance<V2>> node2) {
		super(node1, node2);
	}
	
	@Override
	/**
	 * Détail de l'opération.
	 * @param arg1 le premier terme.
	 * @param arg2 le second terme.
	 * @return le résultat de l'opération.
	 */
	protected Double op(Number arg1, Number arg2) {
		// If either term has no value, the result is null rather than an exception.
		if (arg1 != null && arg2 != null) {
			// Both terms are widened to double, so an Integer 2 plus a Double 0.5 gives 2.5.
			return Double.valueOf(arg1.doubleValue() + arg2.doubleValue());
		} else {
			return null;
		}
	}
}
