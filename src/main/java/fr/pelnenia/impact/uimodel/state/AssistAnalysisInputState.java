/*
 * Holds twelve doubles named aMax or aMin followed by a suffix, a tresholdLength and a
 * MODEL_VERSION string. All of them are copied as given into public final fields, and the getters
 * return them unchanged. SLG, LIF and P each have both an aMin and an aMax value; the other six
 * suffixes have only an aMax.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class AssistAnalysisInputState implements IState {
    public final double aMaxSN;
    /**
     * No check ties aMinSLG to aMaxSLG, and the LIF and P pairs are unchecked too, so an aMin
     * greater than its aMax is stored as given.
     */
    public final double aMaxSLG;
    public final double aMinSLG;
    public final double aMaxLIF;
    public final double aMinLIF;
    public final double aMaxP;
    public final double aMinP;
    public final double aMaxCLC;
    public final double aMaxLSWF;
    public final double aMaxIRPV;
    public final double aMaxIRPX;
    public final double aMaxEOP;
    public final double tresholdLength;
    /**
     * MODEL_VERSION is an instance field taken from the constructor, not a static constant.
     */
    public final String MODEL_VERSION;

    /**
     * With thirteen doubles in a row, argument order is the only guard: a swapped pair compiles
     * silently, so call sites have to follow the field order exactly.
     */
    public AssistAnalysisInputState(
        double aMaxSN,
        double aMaxSLG,
        double aMinSLG,
        double aMaxLIF,
        double aMinLIF,
        double aMaxP,
        double aMinP,
        double aMaxCLC,
        double aMaxLSWF,
        double aMaxIRPV,
        double aMaxIRPX,
        double aMaxEOP,
        double tresholdLength,
        String MODEL_VERSION
    ) {
        this.aMaxSN = aMaxSN;
        this.aMaxSLG = aMaxSLG;
        this.aMinSLG = aMinSLG;
        this.aMaxLIF = aMaxLIF;
        this.aMinLIF = aMinLIF;
        this.aMaxP = aMaxP;
        this.aMinP = aMinP;
        this.aMaxCLC = aMaxCLC;
        this.aMaxLSWF = aMaxLSWF;
        this.aMaxIRPV = aMaxIRPV;
        this.aMaxIRPX = aMaxIRPX;
        this.aMaxEOP = aMaxEOP;
        this.tresholdLength = tresholdLength;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    public final double getAMaxSN() { return aMaxSN; }

    public final double getAMaxSLG() { return aMaxSLG; }

    public final double getAMinSLG() { return aMinSLG; }

    public final double getAMaxLIF() { return aMaxLIF; }

    public final double getAMinLIF() { return aMinLIF; }

    public final double getAMaxP() { return aMaxP; }

    public final double getAMinP() { return aMinP; }

    public final double getAMaxCLC() { return aMaxCLC; }

    public final double getAMaxLSWF() { return aMaxLSWF; }

    public final double getAMaxIRPV() { return aMaxIRPV; }

    public final double getAMaxIRPX() { return aMaxIRPX; }

    public final double getAMaxEOP() { return aMaxEOP; }

    public final double getTresholdLength() { return tresholdLength; }

    public final String getMODEL_VERSION() { return MODEL_VERSION; }

}
