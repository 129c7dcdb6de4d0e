package fr.m2m.capture.review.data.gain;

/** Gains (dB) applied to a recorded salvo. */
public interface IGainData {
    /**
     * Three separate gains, each in dB, read as floats.
     */
    float getAnalogicalGain();

    float getDigitalGain();

    float getAdjustmentGain();
}
