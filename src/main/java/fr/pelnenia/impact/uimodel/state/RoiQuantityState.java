/*
 * Immutable snapshot of one keyed quantity: an activity flag, a cursor position, an interval with
 * its own validity flag and a status text. All of these are fixed by the constructor and read
 * through public final fields or matching getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class RoiQuantityState implements IState {
    public final String key;
    public final boolean activity;
    public final double posCursor;
    public final double intervalMin;
    public final double intervalMax;
    /**
     * Stored as given; nothing here checks it against intervalMin and intervalMax, so callers that
     * need the flag to match the bounds must supply a consistent value.
     */
    public final boolean intervalValid;
    public final String status;

    /**
     * Assigns each argument to its field with no checks, so intervalMin above intervalMax, or a
     * null key or status, is kept unchanged.
     */
    public RoiQuantityState(String key,
            boolean activity,
            double posCursor,
            double intervalMin,
            double intervalMax,
            boolean intervalValid,
            String status) {
        this.key = key;
        this.activity = activity;
        this.posCursor = posCursor;
        this.intervalMin = intervalMin;
        this.intervalMax = intervalMax;
        this.intervalValid = intervalValid;
        this.status = status;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean getActivity() {
        return this.activity;
    }

    public final double getPosCursor() {
        return this.posCursor;
    }

    public final double getIntervalMin() {
        return this.intervalMin;
    }

    public final double getIntervalMax() {
        return this.intervalMax;
    }

    public final boolean getIntervalValid() {
        return this.intervalValid;
    }

    public final String getStatus() {
        return this.status;
    }

}
