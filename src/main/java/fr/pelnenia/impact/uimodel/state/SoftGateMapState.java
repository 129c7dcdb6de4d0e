/*
 * Wraps the list of soft gate states into one state object; the list reference is stored as given,
 * without a copy.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import lombok.Getter;

import java.util.List;

public class SoftGateMapState implements IState {
    @Getter public final List<SoftGateState> softGate;

    public SoftGateMapState(List<SoftGateState> softGate) {
        this.softGate = softGate;
    }
}
