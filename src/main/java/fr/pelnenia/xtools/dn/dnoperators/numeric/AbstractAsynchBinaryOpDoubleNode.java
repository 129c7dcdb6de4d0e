package fr.pelnenia.xtools.dn.dnoperators.numeric;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * Cette classe fournit le support pour la définition d'opérateurs
 * binaires asynchrones à deux termes et à valeur Double.
 * <p> Les deux nœuds membres fournissent des instances de classe {@link IAsynchValuedInstance}.
 * <p> Cette classe est utilisée par les sous classes {@link AsynchAddDoubleNode},
 * {@link AsynchMinusDoubleNode}, {@link AsynchDivDoubleNode} et 
 * {@link AsynchMultDoubleNode}.
 *
 * @param V1 le type de l'argument 1.
 * @param V2 le type de l'argument 2.
 */
public abstract class AbstractAsynchBinaryOpDoubleNode<V1 extends Number, V2 extends Number> 
extends AROValueNode<IAsynchValuedInstance<Double>> {

	/**
	 * Le premier terme de l'opération.
	 */
	private final IROValueNode<IAsynchValuedInstance<V1>> node1;
	
	/**
	 * Le deuxième terme de l'opération.
	 */
	private final IROValueNode<IAsynchValuedInstance<V2>> node2;

	
	/**
	 * Construit une instance de {@link AbstractAsynchBinaryOpDoubleNode}
	 * à partir de ses termes.
	 *
	 * @param node1 le premier terme de l'opération.
	 * @param node2 le second terme de l'opération.
	 */
	public AbstractAsynchBinaryOpDoubleNode(
			IROValueNode<IAsynchValuedInstance<V1>> node1,
			IROValueNode<IAsynchValuedInstance<V2>> node2) {
		// Both terms are required, so a null term is rejected at construction rather than failing
		// later during a transaction.
		if (node1 == null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if (node2 == null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		this.node1 = node1;
		this.node2 = node2;
		// Listening to both terms means a change in either one triggers a new transaction and a
		// new result instance.
		listenTo(node1);
		listenTo(node2);
		// The node starts with no current instance until the first transaction builds one from the
		// two terms.
		cancelInstance();
	}
	
	/**
	 * Fonction d'opération binaire.
	 * @param arg1 le premier terme de l'opération.
	 * @param arg2 le second terme de l'opération.
	 * @return le résultat de l'opération.
	 */
	protected abstract Double op(Number arg1, Number arg2);
	
	/* (non-Javadoc)
	 * @see AROValueNode#postProcessTransaction()
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// Each transaction wraps the current instances of both terms in a new instance. The
		// operation itself runs only when that instance computes its value.
		IAsynchValuedInstance<V1> instance1 = node1.getValue();
		IAsynchValuedInstance<V2> instance2 = node2.getValue();
		AsynchBinaryOpDoubleInstance newInstance = new AsynchBinaryOpDoubleInstance(instance1, instance2);
		changeCurrentValue(newInstance);
	}
	
	/**
	 * Classe interne représentant une instance 
	 * de ce nœud de la valeur Double.
	 * Cette instance dépend des deux instances
	 * fournissant la valeur des deux membres du nœud n Asynchronous Binary Operation.
	 */
	private class AsynchBinaryOpDoubleInstance extends AAsynchValuedInstance<Double> {

		/**
		 * L'instance du premier membre de cette instance.
		 */
		private final IAsynchValuedInstance<V1> instance1;

		/**
		 * L'instance du deuxième membre de cette instance.
		 */
		private final IAsynchValuedInstance<V2> instance2;

		/**
		 * Construit une instance de {@link AsynchBinaryOpDoubleInstance}.
		 *
		 * @param instance1 l'instance du premier membre du nœud.
		 * @param instance2 l'instance du second membre du nœud.
		 */
		public AsynchBinaryOpDoubleInstance(IAsynchValuedInstance<V1> instance1,
				IAsynchValuedInstance<V2> instance2) {
			// The label is the two term labels joined by a plus sign, whatever operation the
			// subclass applies.
			super(instance1.toString()+"+"+instance2.toString());
			this.instance1 = instance1;
			this.instance2 = instance2;
			// Registering both term instances as dependencies ties this instance's computation to
			// theirs.
			this.addDependency(instance1);
			this.addDependency(instance2);
			
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance#computeValue(fr.pelnenia.xtools.progressstatus.IProgressStatusModel)
		 */
		@Override
		protected Double computeValue(IProgressStatusModel progressModel) throws InterruptedException {
			// Both values are read synchronously on behalf of this instance. A null value is
			// passed on unchanged, and op decides what it yields.
			Number value1 = instance1.getSynchValueFromClientInstance(this);
			Number value2 = instance2.getSynchValueFromClientInstance(this);
			return op(value1, value2);
		}
		
	}
}
