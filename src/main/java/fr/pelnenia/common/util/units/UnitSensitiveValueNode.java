/*
 * Read-only Double node that shows a raw value in the unit currently chosen by a unit node. It
 * listens to both nodes, and postProcessTransaction recomputes the value through the unit's
 * getDisplayed.
 */
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public class UnitSensitiveValueNode extends AROValueNode<Double> {
	
    private final IROValueNode<Double> rawValueNode;
    private final IUnitNode unitNode;
    
    public UnitSensitiveValueNode(IROValueNode<Double> rawValueNode, IUnitNode unitNode) {
        super();
        
        // Both nodes are checked up front because the recompute calls them without null checks.
        if (rawValueNode == null)
            throw new IllegalArgumentException("Argument 'rawValueNode' can't be null!");
        
        if (unitNode == null)
            throw new IllegalArgumentException("Argument 'unitNode' can't be null!");
        
        this.rawValueNode = rawValueNode;
        this.unitNode = unitNode;
        
        this.listenTo(rawValueNode);
        this.listenTo(unitNode);
        
        this.cancelInstance();
    }

	/**
	 * Converts the current raw value with the current unit; with DegreFromRadUnit, a raw 0.5 gives
	 * about 28.65.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        // Without a unit the value is null until the unit is set again.
        if (this.unitNode.getValue() == null) {
            this.changeCurrentValue(null);
            return;
        }
        // A null raw value throws NullPointerException here.
        this.changeCurrentValue(this.unitNode.getValue().getDisplayed(this.rawValueNode.getValue().doubleValue()));
	}
}
