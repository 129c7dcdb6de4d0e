/*
 * Holds the list of ScanLimitationState entries that ScanState carries. The constructor keeps the
 * caller's list reference without copying it, and the getter returns that same list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class ScanLimitationsState implements IState {
    public final List<ScanLimitationState> limitations;

    public ScanLimitationsState(List<ScanLimitationState> limitations) {
        this.limitations = limitations;
    }

    public final List<ScanLimitationState> getLimitations() {
        return this.limitations;
    }
}
