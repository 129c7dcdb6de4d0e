/*
 * Shared converter that under the INCH preference divides by 25.4 going forward and multiplies by
 * 25.4 going back.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class MmInchConverter extends AMmInchConverter {

    private static MmInchConverter instance;

    public MmInchConverter() {
        // singleton
    }

    public static MmInchConverter get() {
        if (instance == null) {
            instance = new MmInchConverter();
        }
        return instance;
    }

    @Override
    protected Double fCoeff() {
        // fCoeff is computed from rCoeff, so the two stay reciprocals; forward turns 25.4 into
        // about 1.0.
        return 1 / rCoeff();
    }

    @Override
    protected Double rCoeff() {
        return 25.4;
    }
}
