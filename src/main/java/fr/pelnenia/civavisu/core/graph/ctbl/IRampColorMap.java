/*
 * Color map driven by a ramp interval and a value domain, selecting one of its allowed color set
 * keys and ramp shapes by index.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IRampColorMap extends IColorMap {

    public String[] getAuthColorSetKeys();

    public RampShape[] getAuthRampShapes();

    public String getColorSetKey();

    public int getColorSetIndex();

    public RampShape getRampShape();

    public int getRampShapeIndex();

    public Interval getRamp();

    public Interval getDomain();

    /**
     * Selects how getDblIndex in RampColorMapInstance places a value along the ramp.
     */
    public enum RampShape {
        LINEAR,

        SYMETRIC,

        ANTISYMETRIC
    }

}
