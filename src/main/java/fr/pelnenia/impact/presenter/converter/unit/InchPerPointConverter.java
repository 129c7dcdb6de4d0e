/*
 * Shared, lazily created converter that under the INCH preference multiplies by 0.0393701 going
 * forward and by 25.4 going back, and otherwise leaves values alone.
 */
package fr.pelnenia.impact.presenter.converter.unit;

public class InchPerPointConverter extends AMmInchConverter {

    private static InchPerPointConverter instance;

    public InchPerPointConverter() {
        // singleton
    }

    public static InchPerPointConverter get() {
        if (instance == null) {
            instance = new InchPerPointConverter();
        }
        return instance;
    }

    @Override
    public Double fCoeff() {
        // Example: with INCH set, forward turns 254 into about 10.0, and reverse turns 10 into
        // 254.
        return 0.0393701;
    }

    @Override
    public Double rCoeff() {
        return 25.4;
    }
}
