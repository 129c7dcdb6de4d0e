/*
 * Converts one signed 16-bit raw sample into a double in some unit.
 */
package fr.pelnenia.impact.access.unit;

public interface IUnitConverter {
    // Method
    double convert(short rawValue);
}
