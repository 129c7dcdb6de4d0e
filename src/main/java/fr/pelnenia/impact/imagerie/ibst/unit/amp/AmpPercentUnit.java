package fr.pelnenia.impact.imagerie.ibst.unit.amp;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * AmpPercentUnit
 * <p>
 * Amplitude unit expressed as a percentage of a reference amplitude.
 * </p>
 *
 */
public class AmpPercentUnit extends AImpactUnit {

    private final double ref;

    public AmpPercentUnit(double ref) {
        super(EnumUnit.PERCENT);
        this.ref = ref;
    }

    @Override
    public double getDisplayed(double raw) {
        // Example: ref 4, raw 1 displays as 25; a ref of 0 yields infinity or NaN.
        return 100.*raw/ref;
    }

    @Override
    public double getRaw(double displayed) {
        // Exact inverse of getDisplayed: displayed 25 with ref 4 gives raw 1.
        return ref*displayed*.01;
    }
}
