package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

/**
 * \class CharacteristicsState.java
 * Class definition for a CharacteristicsState
 */
public class CharacteristicsState implements IState {
    
    public final List<CharacteristicState> characteristic;
    public final DateTimeInfoState creationDate;
    public final InfoVersionState creationVersion;
    /** Version of the model */
    public final String MODEL_VERSION;
    
    /**
     * The list is stored by reference, not copied. Later changes made through the caller's list or
     * through getCharacteristic() therefore show up in this state, even though the field is final.
     * MODEL_VERSION is an instance field set per object, not a constant, despite its upper-case
     * name.
     */
    public CharacteristicsState(List<CharacteristicState> characteristic, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION) {
        this.characteristic = characteristic;
        this.creationDate = creationDate;
        this.creationVersion = creationVersion;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    /**
     * Get the characteristic
     * @return the characteristic
     */
    public final List<CharacteristicState> getCharacteristic() {
        return this.characteristic;
    }

    /**
     * Get the creation date
     * @return the creation date
     */
    public final DateTimeInfoState getCreationDate() {
        return this.creationDate;
    }

    /**
     * Get the creation version
     * @return the creation version
     */
    public final InfoVersionState getCreationVersion() {
        return this.creationVersion;
    }

    /**
     * Get the model version
     * @return the model version
     */
    public final String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
