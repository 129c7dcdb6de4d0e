/*
 * Lists the applications a measure can belong to, each with a localized label key and a priority
 * used to order applications in the manager.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

public enum CaptureMeasApplication implements IResourcePropertyKey {

    /**
     * Priorities 1 to 4 follow declaration order, and lower values sort first.
     */
    Soudure(LocalizedResources.General.Measurements.LBL_MEAS_APP_SOUDURE, 1),
    Corrosion(LocalizedResources.General.Measurements.LBL_MEAS_APP_CORROSION, 2),
    Composite(LocalizedResources.General.Measurements.LBL_MEAS_APP_COMPOSITE, 3),
    Tofd(LocalizedResources.General.Measurements.LBL_MEAS_APP_TOFD, 4);

    private final IResourcePropertyKey key;
    private final int priority;

    CaptureMeasApplication(final IResourcePropertyKey key, final int priority) {
        this.key = key;
        this.priority = priority;
    }

    /**
     * Returns the resource key, not the constant name, so string comparisons see label keys.
     */
    @Override
    public String toString() {
        return this.getKey().getResourceKey();
    }

    public IResourcePropertyKey getKey() {
        return this.key;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String getResourceKey() {
        return this.getKey().getResourceKey();
    }

}
