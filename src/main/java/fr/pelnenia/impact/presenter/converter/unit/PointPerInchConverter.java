/*
 * Shared, lazily created converter that under the INCH preference multiplies by 25.4 going forward
 * and by 0.0393701 going back. These are InchPerPointConverter's coefficients swapped.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class PointPerInchConverter extends AMmInchConverter {

    private static PointPerInchConverter instance;

    public PointPerInchConverter() {
        // singleton
    }

    public static PointPerInchConverter get() {
        if (instance == null) {
            instance = new PointPerInchConverter();
        }
        return instance;
    }

    @Override
    public Double fCoeff() {
		// Example: with INCH set, forward turns 10 into 254; otherwise 10 stays 10.
		return 25.4;
    }

    @Override
    public Double rCoeff() {
		return 0.0393701;
    }
}
