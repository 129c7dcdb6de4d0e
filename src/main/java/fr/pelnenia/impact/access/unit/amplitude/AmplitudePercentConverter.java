/*
 * Expresses a raw amplitude as a percentage of the reference: 256 against 1024 gives 0.25, then
 * 25.0.
 */
package fr.pelnenia.impact.access.unit.amplitude;

import fr.pelnenia.impact.access.unit.IUnitConverter;

public class AmplitudePercentConverter implements IUnitConverter {

    // Attributes
    // ----------
    AmplitudeConverter amplitudeConverter;

    // Method
    // ------
    public AmplitudePercentConverter(short reference) {
        this.amplitudeConverter = new AmplitudeConverter(reference);
    }

    @Override
    public double convert(short rawValue) {
        return amplitudeConverter.convert(rawValue)*100;
    }
}
