package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * \class CleanUpState.java
 * Class definition for a CleanUpState
 */
public class CleanUpState implements IState {

    /** Whether a clean-up is requested */
    public final boolean clean;
    /** Version of the model */
    public final String MODEL_VERSION;
    
    /**
     * MODEL_VERSION is a per-instance value passed by the caller, not a shared constant, so each
     * state records its own.
     */
    public CleanUpState(boolean clean, String MODEL_VERSION) {
        this.clean = clean;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    /**
     * Get the clean value
     * @return the clean value
     */
    public final boolean getClean() {
        return this.clean;
    }

    /**
     * Get the model version
     * @return the model version
     */
    public final String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
