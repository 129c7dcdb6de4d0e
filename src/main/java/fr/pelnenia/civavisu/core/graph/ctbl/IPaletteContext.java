/*
 * Default settings for a color set: ramp shape, min and max thresholds, packed colors and
 * removability.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

public interface IPaletteContext {

    public IRampColorMap.RampShape getRampeShape();

    public double getMinThreshold();

    public double getMaxThreshold();

    public ColorSetMgr.ColSetPacked getColSetPacked();

    public boolean isRemovable();
}
