/*
 * Shared, lazily created converter that under the INCH preference multiplies by 3.93701e-5 going
 * forward and by 25400.013716 going back; otherwise values pass through unchanged.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class SpeedMeterInchConverter extends AMmInchConverter {

    private static SpeedMeterInchConverter instance;

    public SpeedMeterInchConverter() {
        // singleton
    }

    public static SpeedMeterInchConverter get() {
        if (instance == null) {
            instance = new SpeedMeterInchConverter();
        }
        return instance;
    }

    @Override
    public Double fCoeff() {
        // The two coefficients multiply to about 1, so a round trip gives back roughly the
        // starting value.
        return 3.93701e-5;
    }

    @Override
    public Double rCoeff() {
        return 25400.013716;
    }
}
