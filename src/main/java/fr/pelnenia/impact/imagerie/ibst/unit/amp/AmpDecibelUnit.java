/*
 * Converts amplitudes to decibels relative to a fixed reference, 20·log10(|raw/ref|), and back
 * again through the exponential.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.amp;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * AmpDecibelUnit
 * <p>
 * Amplitude unit expressed in decibels relative to a reference amplitude.
 * </p>
 *
 */
public class AmpDecibelUnit extends AImpactUnit implements ILogUnit {
    
    /**
     * 20/ln(10) turns a natural log into 20·log10, so a raw value of ten times ref displays as 20.
     */
    private static final double CST = 20./Math.log(10.);
    private final double ref;

    public AmpDecibelUnit(double ref) {
        super(EnumUnit.DECIBEL);
        this.ref = ref;
    }

    @Override
    public double getDisplayed(double raw) {
        return CST*Math.log(Math.abs(raw/ref));
    }

    @Override
    public double getRaw(double displayed) {
        return ref*Math.exp(displayed/CST);
    }
}
