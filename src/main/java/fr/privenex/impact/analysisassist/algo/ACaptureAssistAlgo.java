/*
 * Base for the capture-assist detectors. It keeps the classification a subclass passes in and
 * exposes it through a final getter, and it supplies a mutable scan cursor and a tilt sign helper.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;

public abstract class ACaptureAssistAlgo implements ICaptureAssistAlgo {
    private final CaptureTypeClassification captureTypeClassification;



    public ACaptureAssistAlgo(CaptureTypeClassification captureTypeClassification) {
        this.captureTypeClassification = captureTypeClassification;
    }

    @Override
    public final CaptureTypeClassification getTypeClassification() {
        return captureTypeClassification;
    }

    protected static class StateIndex {
        public int index;
    };

    /**
     * Yields +1 only for tilts in [0, 90]: 90 gives +1, while 91 or -1 give -1.
     */
    protected static int signTilt(double tilt) {
        if ((tilt >= 0) && (tilt <= (+90))) {
            return +1;
        } else {
            return -1;
        }
    }


}
