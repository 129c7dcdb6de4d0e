package fr.m2m.capture.review.salvo;

/** Pulse sent by the emitter. */
public interface IPulse {
    /**
     * The voltage and the width of the emitted pulse.
     */
    double getVoltage();

    double getWidth();
}
