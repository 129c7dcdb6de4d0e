/*
 * Lists the measurement categories, each with a localized label key and a priority that orders the
 * categories when the manager lists them.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

public enum CaptureMeasCategory implements IResourcePropertyKey {

    /**
     * Declaration order differs from priority order. Sorted, the categories run Amplitude,
     * PeakFlankPosition, then Curseur and LocationDimension sharing 3, Statistics, Information and
     * Assessment, and ties keep the order in which they were met.
     */
    Amplitude(LocalizedResources.General.Measurements.LBL_MEAS_CAT_AMPLITUDE, 1),
    Assessment(LocalizedResources.General.Measurements.LBL_MEAS_CAT_ASSESSMENT, 6),
    Curseur(LocalizedResources.General.Measurements.LBL_MEAS_CAT_CURSEUR, 3),
    Information(LocalizedResources.General.Measurements.LBL_MEAS_CAT_INFORMATION, 5),
    LocationDimension(LocalizedResources.General.Measurements.LBL_MEAS_CAT_LOCATION_DIMENSION, 3),
    PeakFlankPosition(LocalizedResources.General.Measurements.LBL_MEAS_CAT_PEAK_FLANK_POSITION, 2),
    Statistics(LocalizedResources.General.Measurements.LBL_MEAS_CAT_STATISTICS, 4);

    private final IResourcePropertyKey key;
    private final int priority;

    private CaptureMeasCategory(final IResourcePropertyKey key, final int priority) {
        this.key = key;
        this.priority = priority;
    }

    public IResourcePropertyKey getKey() {
        return this.key;
    }

    /**
     * Gives the resource key rather than the constant name.
     */
    @Override
    public String toString() {
        return this.getKey().getResourceKey();
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public String getResourceKey() {
        return this.getKey().getResourceKey();
    }

}
