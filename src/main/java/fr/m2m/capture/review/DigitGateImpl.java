package fr.m2m.capture.review;

import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.hal.access.IFrameAccess;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.Set;

/**
 * The whole digitization window of a salvo, recorded as a gate (id 32) holding the global signal:
 * it has no peak detection and no threshold.
 */
public class DigitGateImpl extends GateImpl {

    /**
     * Id 32, distinct from the 31 that ASalvoImpl uses for the synchro gate.
     */
    public static final int DIGIT_GATE_ID = 32;

    public DigitGateImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, HardwareInfoProperties hwInfoProperties,
            Set<Integer> triggerIds) {
        // The two nulls leave the gate with no settings gate and no salvo object, unlike the
        // synchro gate built in ASalvoImpl.
        super(salvoId, DIGIT_GATE_ID, impact, rafale, null, null, frameAccess, hwInfoProperties, triggerIds);
    }

    @Override
    public EDetectionMode getDetectionMode() {
        return null;
    }

    @Override
    public IThreshold getThreshold() {
        return null;
    }
}
