/*
 * Holds a copy of one ROI axis's settings as plain values, so a saved state can be compared with a
 * later one through equals and duplicated through copy. equals, hashCode and copy each cover all
 * seven fields. A field added later must be added to all three, or a change to it goes unseen.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot;

import java.util.Objects;

/**
 * Saved state of one ROI axis: its dimension key, activity, interval type, fixed cursor and
 * interval bounds, compared by value.
 */
public class RoiQuantitySnapshot {
    private String key;
    /**
     * A Boolean, so it may be null; equals uses Objects.equals, so two null activities count as
     * equal and null never equals true or false.
     */
    private Boolean activity;
    private String status;
    private double posCursor;
    private boolean intervalValid;
    private double intervalMin;
    private double intervalMax;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Boolean getActivity() {
        return activity;
    }

    public void setActivity(Boolean activity) {
        this.activity = activity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPosCursor() {
        return posCursor;
    }

    public void setPosCursor(double posCursor) {
        this.posCursor = posCursor;
    }

    public boolean isIntervalValid() {
        return intervalValid;
    }

    public void setIntervalValid(boolean intervalValid) {
        this.intervalValid = intervalValid;
    }

    public double getIntervalMin() {
        return intervalMin;
    }

    public void setIntervalMin(double intervalMin) {
        this.intervalMin = intervalMin;
    }

    public double getIntervalMax() {
        return intervalMax;
    }

    public void setIntervalMax(double intervalMax) {
        this.intervalMax = intervalMax;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        RoiQuantitySnapshot other = (RoiQuantitySnapshot) obj;
        // Doubles go through Double.compare rather than ==, so two NaN cursors count as equal
        // while 0.0 and -0.0 differ. This matches Double.equals, which keeps hashCode consistent
        // with equals.
        return Objects.equals(key, other.key) && Objects.equals(activity, other.activity)
            && Objects.equals(status, other.status) && Double.compare(posCursor, other.posCursor) == 0
            && intervalValid == other.intervalValid && Double.compare(intervalMin, other.intervalMin) == 0
            && Double.compare(intervalMax, other.intervalMax) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, activity, status, posCursor, intervalValid, intervalMin, intervalMax);
    }

    /**
     * The copy is made field by field; String and Boolean are immutable, so the copy shares no
     * changeable state with this snapshot and either one can be edited alone.
     */
    public RoiQuantitySnapshot copy() {
        RoiQuantitySnapshot copy = new RoiQuantitySnapshot();
        copy.key = key;
        copy.activity = activity;
        copy.status = status;
        copy.posCursor = posCursor;
        copy.intervalValid = intervalValid;
        copy.intervalMin = intervalMin;
        copy.intervalMax = intervalMax;
        return copy;
    }
}
