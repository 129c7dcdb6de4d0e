/*
 * Base for value nodes whose value is an IUnit. Subclasses supply the unit names they accept, and
 * isUnitNameAllowed checks a name against that list.
 */
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.ValueNode;

import java.util.Arrays;

public abstract class AUnitNode extends ValueNode<IUnit> implements IUnitNode {

	public AUnitNode() {
	}
	
	public AUnitNode(IUnit unit) {
		super(unit);
	}
	
	protected final boolean isUnitNameAllowed(String unitName) {
		if (unitName == null) 
			return false;
		else {
			return Arrays.asList(this.getAllowedUnitNames()).contains(unitName);
		}
	}
}
