package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * \class CharacteristicState.java
 * Class definition for a CharacteristicState
 */
public class CharacteristicState implements IState {
    
    /** Id for the CharacteristicState */
    public final String id;
    /** The unit of this characteristic state */
    public final EnumUnit unit;
    
    /**
     * Neither id nor unit is checked for null. Both are kept as given and cannot be reassigned,
     * because the fields are final.
     */
    public CharacteristicState(String id, EnumUnit unit) {
        this.id = id;
        this.unit = unit;
    }

    /**
     * Get the id of this characteristic state
     * @return the id
     */
    public final String getId() {
        return this.id;
    }

    /**
     * Get the unit of this characteristic state
     * @return the unit
     */
    public final EnumUnit getUnit() {
        return this.unit;
    }
}
