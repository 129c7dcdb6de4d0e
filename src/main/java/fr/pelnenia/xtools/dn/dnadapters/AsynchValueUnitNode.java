/*
 * Presents a node of asynchronous Double instances in a selectable unit. On each transaction it
 * wraps the delegate's current instance with the current unit in an AsynchValuedUnitInstance,
 * whose value is converted for display. A write goes the other way: it reads the value out of the
 * given instance, converts it to raw with unit.getRaw, and stores it in the delegate as an
 * already-valued instance. It listens to both the delegate node and the unit node.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueAccessor;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

final class AsynchValueUnitNode extends ValueNode<IAsynchValuedInstance<Double>> {

    /**
     * Holds raw (unconverted) values.
     */
    private final IValueNode<IAsynchValuedInstance<Double>> delegateNode;

    private final IROValueNode<IUnit> unitNode;

    public AsynchValueUnitNode(
	    final IValueNode<IAsynchValuedInstance<Double>> delegateNode,
	    final IROValueNode<IUnit> unitNode) {
	super();
	if (unitNode == null) {
	    throw new IllegalArgumentException("unitNode can't be null.");
	}
	changeName(AsynchValueUnitNode.class.getName() + " - delegate : "
		+ delegateNode);
	this.delegateNode = delegateNode;
	this.unitNode = unitNode;

	listenTo(delegateNode);
	listenTo(unitNode);
	cancelInstance();
    }

    @Override
    public void setValue(IAsynchValuedInstance<Double> asynchInstance) {
	// The unit is read at write time, so the conversion uses whichever unit is current then.
	final IUnit unit = this.unitNode.getValue();

	Double value = null;
	// Instances that also implement IValueAccessor give their value directly. InterruptedException
	// is rethrown unchecked because setValue cannot declare it.
	if (asynchInstance instanceof IValueAccessor) {
	    @SuppressWarnings("unchecked")
	    final IValueAccessor<Double> valueAccessor = (IValueAccessor<Double>) asynchInstance;
	    try {
		value = valueAccessor.getValue();
	    } catch (final InterruptedException e) {
		throw new RuntimeException(e);
	    }
	}
	// Otherwise the value is taken from DnUtilities.tryGetValue, and only a SUCCESS status is
	// accepted.
	if (value == null) {
	    final IInProgressValue<Double> inProgressValue = DnUtilities
		    .tryGetValue(asynchInstance);
	    if (inProgressValue.getStatus() == EnumProgressStatus.SUCCESS) {
		value = inProgressValue.getValue();
	    }
	}
	// When no value could be obtained, the write is dropped and the delegate node is left
	// unchanged.
	if (value != null) {
	    final double rawValue = unit.getRaw(value);

	    final IAsynchValuedInstance<Double> rawAsynchInstance = DnAdapterUtilities
		    .adaptValueToAsynchValuedInstance(Double.valueOf(rawValue),
			    "raw value of " + asynchInstance.getName() + ".");
	    this.delegateNode.setValue(rawAsynchInstance);
	}
    }

    @Override
    protected void postProcessTransaction()
	    throws UnavailableValueException, InterruptedException {
	// A new wrapper is built each transaction, so a change in either the delegate or the unit
	// yields a new instance.
	final IAsynchValuedInstance<Double> delegateInstance = this.delegateNode
		.getValue();
	final IUnit unit = this.unitNode.getValue();

	final AsynchValuedUnitInstance newInstance = new AsynchValuedUnitInstance(
		delegateInstance, unit);
	changeCurrentValue(newInstance);
    }
}
