/*
 * Holds a single depth as the focusing of a shot.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.IFocusing;

/**
 * Focusing at a given depth (mm).
 */
public class TrueDepthFocusingDTO implements IFocusing {

    private final double depth;

    /**
     * Any value is accepted, including zero or a negative one.
     */
    public TrueDepthFocusingDTO(double depth) {
        this.depth = depth;
    }

    public double getDepth() {
        return depth;
    }
}
