package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXUUUState.java
 * Class definition for a ChamferXUUUState
 */
public class ChamferXUUUState extends ChamferThreeFloorsState {

    /** The r1 element */
    public final double r1;
    /** The r2 element */
    public final double r2;
    /** The r3 element */
    public final double r3;

    /**
     * Eleven doubles in a row: the first eight go to ChamferThreeFloorsState in its order, then
     * r1, r2 and r3 follow. A misplaced argument still compiles, so check call sites against this
     * order.
     */
    public ChamferXUUUState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double angle3, double h2, double r1, double r2, double r3) {
        super(spacing, heelWidth, s, angle1, angle2, h, angle3, h2);
        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
    }

    /**
     * Get the r1 element
     * @return the r1 element
     */
    public final double getR1() {
        return this.r1;
    }

    /**
     * Get the r2 element
     * @return the r2 element
     */
    public final double getR2() {
        return this.r2;
    }

    /**
     * Get the r3 element
     * @return the r3 element
     */
    public final double getR3() {
        return this.r3;
    }
}
