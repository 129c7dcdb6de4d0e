package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Basic implementation of {@link IUnit}.
 * It delegates {@link #getName()} to the enum.
 */
public abstract class AImpactUnit implements IUnit {

	/** Unit. */
	protected final EnumUnit unit;
	
	/**
	 * Constructor
	 * @param unit The unit.
	 */
	public AImpactUnit(final EnumUnit unit) {
		this.unit = unit;
	}
	
	/**
	 * The name is the enum constant's name, and it cannot be overridden.
	 */
	@Override
	public final String getName() {
		return unit.name(); 
	}
	
	/**
	 * Get the enum unit.
	 * @return The unit.
	 */
	public EnumUnit getEnumUnit() {
		return unit;
	}
}
