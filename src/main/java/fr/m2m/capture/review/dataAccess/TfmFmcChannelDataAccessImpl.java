package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;

/**
 * Amplitude range of the FMC signals of a salvo (one per element), in A/Aref.
 */
public class TfmFmcChannelDataAccessImpl implements ITfmFmcChannelDataAccess {

    private final HardwareInfoProperties hwInfoProperties;

    public TfmFmcChannelDataAccessImpl(HardwareInfoProperties hwInfoProperties) {
        this.hwInfoProperties = hwInfoProperties;
    }

    @Override
    public float getMinSignalValue() {
        // Divided by the reference, so a reference of 1000 and a minimum of -2000 give -2.
        return (float) (hwInfoProperties.getPAElemAmplitudeMinValue() / hwInfoProperties.getPAElemAmplitudeRefValue());
    }

    @Override
    public float getMaxSignalValue() {
        // Same scaling as the minimum; the quotient is cast down to float.
        return (float) (hwInfoProperties.getPAElemAmplitudeMaxValue() / hwInfoProperties.getPAElemAmplitudeRefValue());
    }

    /** Values are already divided by the reference amplitude. */
    @Override
    public float getRefSignalValue() {
        return 1;
    }
}
