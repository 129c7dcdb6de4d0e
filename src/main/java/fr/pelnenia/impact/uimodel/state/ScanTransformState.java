/*
 * Keeps four doubles, m11, m12, m21 and m22, as final fields with one getter each.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.ScanTransform}.
 */
public class ScanTransformState implements IState {
    public final double m11;
    public final double m12;
    public final double m21;
    public final double m22;

    /**
     * The parameters go m11, m12, m21, m22; all four are doubles, so a swap at a call site
     * compiles silently and shows only in the stored values.
     */
    public ScanTransformState(double m11, double m12, double m21, double m22) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
    }

    public final double getM11() {
        return this.m11;
    }

    public final double getM12() {
        return this.m12;
    }

    public final double getM21() {
        return this.m21;
    }

    public final double getM22() {
        return this.m22;
    }
}
