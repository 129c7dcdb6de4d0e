package fr.m2m.capture.review.tcg;

import fr.m2m.capture.review.gain.IDgs;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;

/**
 * DGS (AVG) made on a side drilled hole: its depth and diameter (mm).
 */
public class DgsImpl implements IDgs {

    private final double depth;
    private final double diameter;

    /**
     * Depth and diameter are read once, so later changes to the configuration are not seen.
     */
    public DgsImpl(ConfigurationAVGSDH configuration) {
        this.depth = configuration.getDepth();
        this.diameter = configuration.getDiameter();
    }

    public double getDepth() {
        return depth;
    }

    public double getDiameter() {
        return diameter;
    }
}
