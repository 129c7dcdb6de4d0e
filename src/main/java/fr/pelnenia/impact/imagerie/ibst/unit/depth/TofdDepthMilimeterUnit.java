/*
 * Converts a TOFD time to a depth: time minus the delay td, times speed/1000, gives a sound path,
 * and depth is half of sqrt(soundpath² − pcs²). getRaw inverts this formula, and the getters
 * expose the three parameters.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * TofdDepthMilimeterUnit
 * <p>
 * Set the unit type for the TOFD compressing data unit.
 * </p>
 *
 */
public class TofdDepthMilimeterUnit extends AImpactUnit implements ITofdUnit {

    private final double td;
    private final double pcs;
    private final double speed;

    public TofdDepthMilimeterUnit(double td, double pcs, double speed) {
        super(EnumUnit.MILIMETER);
        this.td = td;
        this.pcs = pcs;
        this.speed = speed;
    }

    @Override
    public double getDisplayed(double raw) {
        // Times whose sound path would be shorter than pcs map to 0 instead of taking the square
        // root of a negative number.
        if (raw < td + pcs / (speed / 1000)) {
            return 0;
        }
        double soundpath = (raw - td) * (speed / 1000);
        // Example: with td 0, pcs 60 and speed 1000, raw 100 gives a sound path of 100 and a depth
        // of sqrt(10000−3600)/2 = 40.
        return Math.sqrt(soundpath * soundpath - pcs * pcs) / 2;
    }

    @Override
    public double getRaw(double displayed) {
        // Negative depths clamp to the time at which depth is 0.
        if (displayed < 0) {
            return td + pcs / (speed / 1000);
        }
        // Inverse of the example above: depth 40 gives sqrt(3600+6400) = 100.
        return td + Math.sqrt(pcs * pcs + 4 * displayed * displayed) / (speed / 1000);
    }

    @Override
    public double getTD() {
        return td;
    }

    @Override
    public double getPCS() {
        return pcs;
    }

    @Override
    public double getSpeed() {
        return speed;
    }
}
