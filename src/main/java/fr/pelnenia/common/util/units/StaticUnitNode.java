package fr.pelnenia.common.util.units;

/**
 * Unit node fixed to one unit: it reports itself not settable, rejects every setUnit and lists
 * only its current unit's name.
 */
public final class StaticUnitNode extends AUnitNode {
	
	public StaticUnitNode(IUnit unit) {
		super(unit);
	}
	
	@Override
	public String[] getAllowedUnitNames() {
		IUnit unit = this.getValue();
		// Null when the node holds no unit.
		return (unit != null) ? new String[]{ unit.getName() } : null;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setUnit(String name) throws IllegalArgumentException {
		throw new UnsupportedOperationException();
	}

}
