/*
 * Extends the shared zone settings with three profiler values: a polynomial order and a polynomial
 * range as ints, and an amplitude threshold as a double.
 */
package fr.pelnenia.impact.uimodel.state;

public class OptionsATFMZoneProfileState extends OptionsATFMZoneState {
    public final int profilerPolynomOrder;
    public final int profilerPolynomRange;
    public final double profilerAmplitudeThreshold;

    /**
     * Passes the first three arguments to OptionsATFMZoneState, then stores the profiler values.
     * No check relates the order to the range or bounds the threshold, so any int or double is
     * kept.
     */
    public OptionsATFMZoneProfileState(int interpolationX, int interpolationZ, double distribution, int profilerPolynomOrder, int profilerPolynomRange, double profilerAmplitudeThreshold) {
        super(interpolationX, interpolationZ, distribution);
        this.profilerPolynomOrder = profilerPolynomOrder;
        this.profilerPolynomRange = profilerPolynomRange;
        this.profilerAmplitudeThreshold = profilerAmplitudeThreshold;
    }

    public final int getProfilerPolynomOrder() {
        return this.profilerPolynomOrder;
    }

    public final int getProfilerPolynomRange() {
        return this.profilerPolynomRange;
    }

    public final double getProfilerAmplitudeThreshold() {
        return this.profilerAmplitudeThreshold;
    }
}
