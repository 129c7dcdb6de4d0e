/*
 * Asynchronous Double instance whose value is the delegate instance's value converted by
 * unit.getDisplayed. The delegate is registered as a dependency. A null value stays null, and NaN
 * is returned unconverted rather than passed to the unit.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

final class AsynchValuedUnitInstance extends AAsynchValuedInstance<Double> {

    private final IAsynchValuedInstance<Double> delegateInstance;
    
    private final IUnit unit;

    public AsynchValuedUnitInstance(final IAsynchValuedInstance<Double> delegateInstance, final IUnit unit) {
	super(AsynchValuedUnitInstance.class.getName() + " - delegateInstance : " + delegateInstance.getName());
	if (unit == null) {
	    throw new IllegalArgumentException("unit can't be null.");
	}
	this.delegateInstance = delegateInstance;
	this.unit = unit;
	
	addDependency(delegateInstance);
    }

    @Override
    protected Double computeValue(final IProgressStatusModel progressModel) throws InterruptedException {
	Double delegateValue;
	Double convertedValue;
	 
	// The delegate's value is obtained on behalf of this instance, which is passed as the client.
	delegateValue = this.delegateInstance.getSynchValueFromClientInstance(this);
	if (delegateValue == null) {
	    convertedValue = null;
	} else if (delegateValue.isNaN()) {
	    convertedValue = delegateValue;
	} else {
	    convertedValue = this.unit.getDisplayed(delegateValue); 
	}
	
	return convertedValue;
    }
}
