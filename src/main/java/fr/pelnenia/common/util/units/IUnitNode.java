/*
 * Value node holding an IUnit that lists its accepted unit names and switches unit by name.
 */
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.IValueNode;

public interface IUnitNode extends IValueNode<IUnit> {
	
	String allowedUnitNamesChangeEvent="allowedUnitNamesChange";
	
	String[] getAllowedUnitNames();
    
    void setUnit(String name) throws IllegalArgumentException;
}
