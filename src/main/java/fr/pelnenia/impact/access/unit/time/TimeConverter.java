/*
 * Maps a raw value to a time along a line: start plus raw value times resolution.
 */
package fr.pelnenia.impact.access.unit.time;

import fr.pelnenia.impact.access.unit.IUnitConverter;

public class TimeConverter implements IUnitConverter{

    // Attributes
    // ----------
    private final double start;
    private final double resolution;

    // Method
    // ------
    public TimeConverter(double start, double resolution) {
        this.start = start;
        this.resolution = resolution;
    }

    @Override
    public double convert(short rawValue) {
        // With start 10, resolution 0.5 and raw 4 this gives 12; since short is signed, negative
        // raw values land before start.
        return start + rawValue*resolution;
    }
}
