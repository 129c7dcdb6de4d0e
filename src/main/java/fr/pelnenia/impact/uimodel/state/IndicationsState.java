/*
 * Groups a list of IndicationState entries with one IndicationAssociationState and a model version
 * string. All three are set once in the constructor and can be read from the public fields or the
 * getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class IndicationsState implements IState {

    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * through getIndication.
     */
    final public List<IndicationState> indication;
    final public IndicationAssociationState association;
    final public String MODEL_VERSION;


    public IndicationsState(List<IndicationState> indication,
                            IndicationAssociationState association,
                            String MODEL_VERSION) {
        this.indication = indication;
        this.association = association;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    final public List<IndicationState> getIndication() {
        return this.indication;
    }

    final public IndicationAssociationState getAssociation() {
        return this.association;
    }

    final public String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }

}
