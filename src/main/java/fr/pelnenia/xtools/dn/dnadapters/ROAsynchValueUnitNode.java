package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

/**
 * This IROValueNode is based on a IROValueNode of asynchronous double and a IROValueNode of IUnit.
 */
final class ROAsynchValueUnitNode extends AROValueNode<IAsynchValuedInstance<Double>> {

	private final IROValueNode<IAsynchValuedInstance<Double>> delegateNode;
	private final IROValueNode<IUnit> unitNode;

	/**
	 * Constructs an instance of ROAsynchValueUnitNode.
	 * @param delegateNode is the delegate IROValueNode computing the value.
	 * @param unitNode is the node computing the unit.
	 */
	public ROAsynchValueUnitNode(final IROValueNode<IAsynchValuedInstance<Double>> delegateNode, final IROValueNode<IUnit> unitNode) {

		// delegateNode is not checked for null, but it is passed to listenTo below.
		if (unitNode == null) {
			throw new IllegalArgumentException("unitNode can't be null.");
		}

		// The name includes the delegate, so that nodes wrapping different delegates can be told
		// apart.
		changeName(ROAsynchValueUnitNode.class.getName() + " - delegate : " + delegateNode);

		this.delegateNode = delegateNode;
		this.unitNode = unitNode;

		listenTo(delegateNode);
		// Listening to both nodes rebuilds the instance when either the value or the unit changes.
		listenTo(unitNode);
		cancelInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		final IAsynchValuedInstance<Double> delegateInstance = delegateNode.getValue();
		final IUnit unit = unitNode.getValue();

		// The unit is fixed when the instance is built; a later unit change yields a new instance
		// rather than changing this one.
		final AsynchValuedUnitInstance newInstance = new AsynchValuedUnitInstance(delegateInstance, unit);
		changeCurrentValue(newInstance);
	}

}
