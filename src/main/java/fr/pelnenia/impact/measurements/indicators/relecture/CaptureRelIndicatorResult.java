/*
 * Immutable holder for one indicator result made of a skew, a result value and a shot number, each
 * boxed so any of them may be null.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

public final class CaptureRelIndicatorResult implements ICaptureRelIndicatorResult {
    private final Integer skewValue;
    private final Double resultValue;
    private final Integer shotValue;

    /**
     * The shotNumber argument is stored as shotValue; no argument is checked, so nulls pass
     * straight through to the getters.
     */
    public CaptureRelIndicatorResult(Integer skewValue, Double resultValue, Integer shotNumber) {
        this.skewValue = skewValue;
        this.resultValue = resultValue;
        this.shotValue = shotNumber;
    }

    @Override
    public Integer getSkewValue() {
        return skewValue;
    }

    @Override
    public Double getResultValue() {
        return resultValue;
    }

    @Override
    public Integer getShotValue() {
        return shotValue;
    }
}
