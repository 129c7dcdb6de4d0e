/*
 * Holds an immutable set of extraction bounds: start and end for the X axis, Y axis, increment,
 * shot and sequence. Each bound is boxed and may be null. AreaNode never edits an instance; it
 * builds a new one with a single bound replaced.
 */
package fr.pelnenia.civavisu.us.ibst.data.seg2.impl;

/**
 * Domaine inclus dans l'extraction en cours
 */
public class AreaModel {

    /**
     * All ten bounds are null; AreaNode installs this instance on each post-processing pass, so
     * its children then read null bounds.
     */
    public static final AreaModel DEFAULT_INSTANCE = new AreaModel(null, null, null, null, null, null, null, null, null,
            null);

    private final Double startXAxis;
    private final Double endXAxis;
    private final Double startYAxis;
    private final Double endYAxis;
    private final Double startIncrement;
    private final Double endIncrement;
    private final Integer startShot;
    private final Integer endShot;
    private final Integer startSequence;
    private final Integer endSequence;

    /**
     * Parameters named scanning feed the X axis fields and those named time feed the Y axis
     * fields; each pair is given start first, then end.
     */
    public AreaModel(Double startScanning, Double endScanning, Double startTime, Double endTime, Double startIncrement,
            Double endIncrement, Integer startShot, Integer endShot, Integer startSequence, Integer endSequence) {
        this.startXAxis = startScanning;
        this.endXAxis = endScanning;
        this.startYAxis = startTime;
        this.endYAxis = endTime;
        this.startIncrement = startIncrement;
        this.endIncrement = endIncrement;
        this.startShot = startShot;
        this.endShot = endShot;
        this.startSequence = startSequence;
        this.endSequence = endSequence;
    }

    public final Double getStartXAxis() {
        return startXAxis;
    }

    public final Double getEndXAxis() {
        return endXAxis;
    }

    public final Double getStartYAxis() {
        return startYAxis;
    }

    public final Double getEndYAxis() {
        return endYAxis;
    }

    public final Double getStartIncrement() {
        return startIncrement;
    }

    public final Double getEndIncrement() {
        return endIncrement;
    }

    public final Integer getStartShot() {
        return startShot;
    }

    public final Integer getEndShot() {
        return endShot;
    }

    public final Integer getStartSequence() {
        return startSequence;
    }

    public final Integer getEndSequence() {
        return endSequence;
    }
}
