package fr.m2m.capture.review.dataAccess;

/** Reads the recorded FMC signals. */
public interface ITfmFmcChannelDataAccess {
    /**
     * Lowest, highest and reference amplitude of the FMC signals.
     */
    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();
}
