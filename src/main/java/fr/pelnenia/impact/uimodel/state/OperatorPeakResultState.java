/*
 * Groups three PeakResultState values into a single IState record: one for amplitude, one for
 * minimum depth and one for maximum depth.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class OperatorPeakResultState implements IState {
    public final PeakResultState peakResultAmplitude;
    public final PeakResultState peakResultDepthMin;
    public final PeakResultState peakResultDepthMax;

    /**
     * Stores each of the three references as given with no null check, so any of them is null if
     * the caller passes null.
     */
    public OperatorPeakResultState(PeakResultState peakResultAmplitude, PeakResultState peakResultDepthMin, PeakResultState peakResultDepthMax) {
        this.peakResultAmplitude = peakResultAmplitude;
        this.peakResultDepthMin = peakResultDepthMin;
        this.peakResultDepthMax = peakResultDepthMax;
    }

    public final PeakResultState getPeakResultAmplitude() {
        return this.peakResultAmplitude;
    }

    public final PeakResultState getPeakResultDepthMin() {
        return this.peakResultDepthMin;
    }

    public final PeakResultState getPeakResultDepthMax() {
        return this.peakResultDepthMax;
    }
}
