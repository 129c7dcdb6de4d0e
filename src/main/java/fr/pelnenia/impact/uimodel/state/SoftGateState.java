/*
 * Describes one soft gate as a value object: salvo and gate ids, start and length, nested range,
 * threshold and floating-gate states, detection and synchronisation modes, a colour int and a
 * synchro id, all final and set once.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import lombok.Getter;

public class SoftGateState implements IState {
    @Getter public final int salvoId;
    @Getter public final int gateId;
    @Getter public final double start;
    @Getter public final double length;
    @Getter public final RangeState range;
    @Getter public final ThresholdState threshold;
    @Getter public final EnumModeDetection detection;
    /**
     * The field is spelled synchonization, so Lombok generates getSynchonization; renaming it
     * changes that accessor for every caller.
     */
    @Getter public final EnumTypeSynchronisation synchonization;
    @Getter public final int color;
    @Getter public final FloatingGateState floatingGate;
    @Getter public final int synchroId;
    
    /**
     * start, length and the nested states are stored without checks, so a negative length or a
     * null sub-state passes through unchanged.
     */
    public SoftGateState(int salvoId, int gateId, double start, double length,
            RangeState range, ThresholdState threshold,
            EnumModeDetection detection, EnumTypeSynchronisation synchonization,
            int color, FloatingGateState floatingGate, int synchroId) {
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.start = start;
        this.length = length;
        this.range = range;
        this.threshold = threshold;
        this.detection = detection;
        this.synchonization = synchonization;
        this.color = color;
        this.floatingGate = floatingGate;
        this.synchroId = synchroId;
    }

    
}
