/*
 * Switches a phase unit by name between radians and degrees over raw radian values; the node
 * starts in degrees.
 */
package fr.pelnenia.common.util.units;

public final class PhaseUnitNode extends AUnitNode {

	/**
	 * Each entry matches the getName of the unit chosen for it; DegreFromRadUnit shares the "°"
	 * name with AngleDegreUnit.
	 */
	private static String[] phaseUnitNames = { RadianUnit.unitName, AngleDegreUnit.unitName }; 
	
    public PhaseUnitNode() {
        super(DegreFromRadUnit.DEFAULT);
    }
    
    @Override
    public String[] getAllowedUnitNames() {
    	return PhaseUnitNode.phaseUnitNames;
    }
    
    @Override
    public void setUnit(String name) throws IllegalArgumentException {
        // A null name selects radians.
        if (name == null || name.equals(phaseUnitNames[0])) {
            this.changeCurrentValue(RadianUnit.INSTANCE);
        }
        else if (name.equals(PhaseUnitNode.phaseUnitNames[1])) {
            // The degree choice converts from radians instead of passing values through, because
            // RadianUnit treats raw values as radians.
            this.changeCurrentValue(DegreFromRadUnit.DEFAULT);
        }
        else {
            throw new UnsupportedOperationException();
        }
    }
}
