/*
 * Read contract for one indicator result: skew, result value and shot number.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

public interface ICaptureRelIndicatorResult {

    Integer getSkewValue();

    Double getResultValue();

    Integer getShotValue();

}
