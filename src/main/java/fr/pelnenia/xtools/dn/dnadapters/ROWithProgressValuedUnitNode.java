package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;

/**
 * Combines a node of with progress valued instances and a unit node into a node of with progress valued unit instances.
 */
final class ROWithProgressValuedUnitNode extends AROValueNode<IWithProgressValuedInstance<Double>>{
	/**
	 * Source of the instances whose values are combined with the unit.
	 */
	private final IROValueNode<? extends IWithProgressValuedInstance<Double>> delegateNode;
	/**
	 * Unit source; a change in either node triggers a recomputation, since both are listened to.
	 */
	private final IROValueNode<IUnit> unitNode;
	
	/**
	 * Constructs the node from a delegate node and a unit node.
	 * @param delegateNode
	 * @param unitNode
	 */
	public ROWithProgressValuedUnitNode(final IROValueNode<? extends IWithProgressValuedInstance<Double>> delegateNode, final IROValueNode<IUnit> unitNode) {
		super();

		//Args Check
		if (delegateNode==null){
			throw new IllegalArgumentException("delegateNode can't be null.");
		}
		if (unitNode==null){
			throw new IllegalArgumentException("unitNode can't be null.");
		}
		
		//Init fields
		this.delegateNode = delegateNode;
		this.unitNode = unitNode;
		
		//Listens to other nodes
		this.listenTo(delegateNode);
		// Listening to both nodes makes a unit change alone rebuild the combined instance.
		this.listenTo(unitNode);
		
		//Init
		this.cancelInstance();
	}


	/**
	 * Reads both nodes in the same recomputation so the instance always pairs matching delegate
	 * and unit values.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		IWithProgressValuedInstance<Double> delegateInstance = this.delegateNode.getValue();
		IUnit unit = this.unitNode.getValue();
		IWithProgressValuedInstance<Double> newInstance = new WithProgressValuedUnitInstance(delegateInstance, unit);
		this.changeCurrentValue(newInstance);
	}
}
