/*
 * Shared, lazily created inch-preference converter with its own forward and reverse density
 * coefficients.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class DensityCentimeterInchConverter extends AMmInchConverter {

    private static DensityCentimeterInchConverter instance;

    public DensityCentimeterInchConverter() {
        // singleton
    }

    public static DensityCentimeterInchConverter get() {
        // The instance is created on the first call, and that same object is returned on later
        // calls.
        if (instance == null) {
            instance = new DensityCentimeterInchConverter();
        }
        return instance;
    }

    @Override
    public Double fCoeff() {
        // The forward and reverse coefficients multiply to about 1, so a round trip gives back
        // close to the original value.
        return 0.036127298147753;
    }

    @Override
    public Double rCoeff() {
        return 27.6799;
    }
}
