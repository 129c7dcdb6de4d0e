/*
 * Groups a list of IndicatorState entries with a creation date, creation version info and a model
 * version string. Every member is final and assigned once by the constructor, and none is checked
 * for null here.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class IndicatorsState implements IState {

    /**
     * Stored by reference: the getter returns the very list given to the constructor, so the
     * caller's later edits remain visible.
     */
    final public List<IndicatorState> indicator;
    final public DateTimeInfoState creationDate;
    final public InfoVersionState creationVersion;
    final public String MODEL_VERSION;


    public IndicatorsState(List<IndicatorState> indicator,
                           DateTimeInfoState creationDate,
                           InfoVersionState creationVersion,
                           String MODEL_VERSION) {
        this.indicator = indicator;
        this.creationDate = creationDate;
        this.creationVersion = creationVersion;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    final public List<IndicatorState> getIndicator() {
        return this.indicator;
    }

    final public DateTimeInfoState getCreationDate() {
        return this.creationDate;
    }

    final public InfoVersionState getCreationVersion() {
        return this.creationVersion;
    }

    final public String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
