/*
 * Holds the current amplitude unit, switchable by name among raw points, decibels and percent. It
 * starts on the raw unit, and builds dB and percent units from a shared reference amplitude.
 */
package fr.pelnenia.common.util.units;

public class AmplitudeUnitNode extends AUnitNode {
	
	/**
	 * Order matters, because setUnit picks a unit by index 0, 1 or 2 of this array.
	 */
	private static String[] ampUnitNames = { AmplitudeRawUnit.unitName, AmplitudeDbUnit.unitName, AmplitudePercentUnit.unitName };
	private double ref;
    
    public AmplitudeUnitNode(double ref) {
        super(new AmplitudeRawUnit());
        this.ref = ref; 
    }
    
    @Override
    public String[] getAllowedUnitNames() {
    	return AmplitudeUnitNode.ampUnitNames;
    }
    
    @Override
    public void setUnit(String name) throws IllegalArgumentException {
        // A null name selects the raw unit rather than failing.
        if ( name == null || name.equals(ampUnitNames[0]) )
        {
            this.changeCurrentValue(new AmplitudeRawUnit());
        }
        else if (name.equals(ampUnitNames[1]))
        {
            this.changeCurrentValue(new AmplitudeDbUnit(this.ref));
        }
        else if (name.equals(ampUnitNames[2]))
        {
            this.changeCurrentValue(new AmplitudePercentUnit(this.ref));
        }
        else
        {
            throw new UnsupportedOperationException();
        }
    }
    
    public void setRefAmplitude(double ref) {
        // After the new reference is stored, the current unit is rebuilt from its own name, so a
        // dB or percent unit picks up the new ref; an unchanged ref does nothing.
        if (ref != this.ref) {
        	this.ref = ref;
            setUnit(this.getValue().getName());
        }
    }
}
