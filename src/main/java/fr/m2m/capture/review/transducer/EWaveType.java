package fr.m2m.capture.review.transducer;

/** Wave types: longitudinal, shear. */
public enum EWaveType {
    /**
     * ISweep and IAngledWedge both report their wave mode with this type.
     */
    LW,
    SW
}
