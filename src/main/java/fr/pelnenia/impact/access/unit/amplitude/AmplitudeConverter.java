/*
 * Scales a raw amplitude by a fixed reference, so a raw value equal to the reference gives 1.0,
 * and 512 against 1024 gives 0.5.
 */
package fr.pelnenia.impact.access.unit.amplitude;

import fr.pelnenia.impact.access.unit.IUnitConverter;

public class AmplitudeConverter implements IUnitConverter {

    // Attributes
    // ----------
    private final short reference;

    // Method
    // ------
    public AmplitudeConverter (short reference) {
        this.reference = reference;
    }

    @Override
    public double convert(short rawValue) {
        // Both operands are doubles, so a zero reference yields infinity or NaN, not an exception.
        return (double) rawValue / (double)reference;
    }
}
