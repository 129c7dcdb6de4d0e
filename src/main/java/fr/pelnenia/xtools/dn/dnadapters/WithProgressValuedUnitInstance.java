/*
 * Wraps a progress-aware Double instance so that getValue converts the delegate's result with the
 * unit's getDisplayed. Null and NaN are returned unchanged and never reach the unit. Both
 * constructor arguments are required and rejected with IllegalArgumentException when null.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;

final class WithProgressValuedUnitInstance implements IWithProgressValuedInstance<Double> {
	private final IWithProgressValuedInstance<Double> delegateInstance;
	private final IUnit unit;

	
	public WithProgressValuedUnitInstance(final IWithProgressValuedInstance<Double> delegateInstance, final IUnit unit) {
		
		if(delegateInstance==null) {
			throw new IllegalArgumentException("delegateInstance can't be null.");
		}
		if(unit==null) {
			throw new IllegalArgumentException("unit can't be null.");
		}
		
		this.delegateInstance = delegateInstance;
		this.unit = unit;
	}
	
	@Override
	public Double getValue(final IProgressModelMonitor progressMonitor) throws InterruptedException {
		Double convertedValue;
		
		final Double delegateValue = delegateInstance.getValue(progressMonitor);
		if(delegateValue==null) {
			convertedValue = null;
		}else if(delegateValue.isNaN()) {
			convertedValue = delegateValue;
		}else {
			convertedValue = unit.getDisplayed(delegateValue);
		}

		return convertedValue;
	}

}
