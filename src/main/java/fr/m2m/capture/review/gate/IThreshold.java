package fr.m2m.capture.review.gate;

/** Threshold of a gate. */
public interface IThreshold {
    EThresholdType getThresholdType();

    /**
     * Both values are kept; the threshold type tells which of them apply.
     */
    double getPositiveValue();

    double getNegativeValue();
}
