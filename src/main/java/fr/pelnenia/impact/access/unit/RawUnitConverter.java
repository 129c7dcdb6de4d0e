/*
 * Identity converter: the raw value comes back unchanged, only widened to double.
 */
package fr.pelnenia.impact.access.unit;

public class RawUnitConverter implements IUnitConverter{

    // Method
    // ------
    public RawUnitConverter() {

    }

    @Override
    public double convert(short rawValue) {
        return rawValue;
    }
}
