/*
 * Expresses a raw amplitude in decibels relative to the reference, as 20·log10 of the absolute
 * ratio; 512 against 1024 gives about −6.02 dB.
 */
package fr.pelnenia.impact.access.unit.amplitude;

import fr.pelnenia.impact.access.unit.IUnitConverter;

public class AmplitudeDecibelConverter implements IUnitConverter{

    // Attributes
    // ----------
    AmplitudeConverter amplitudeConverter;

    // Method
    // ------
    public AmplitudeDecibelConverter(short reference) {
        this.amplitudeConverter = new AmplitudeConverter(reference);
    }

    @Override
    public double convert(short rawValue) {
        // The absolute value drops the sign, so −512 and 512 give the same result; a raw 0 gives
        // negative infinity.
        return 20. * Math.log10(Math.abs(amplitudeConverter.convert(rawValue)));
    }
}
