package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXUUVState.java
 * Class definition for a ChamferXUUVState
 */
public class ChamferXUUVState extends ChamferThreeFloorsState {

    /** The r1 element */
    public final double r1;
    /** The r2 element */
    public final double r2;
    
    /**
     * Takes the same leading eight arguments as ChamferThreeFloorsState, followed by r1 and r2.
     * Unlike ChamferXUUUState, it has no r3.
     */
    public ChamferXUUVState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double angle3, double h2, double r1, double r2) {
        super(spacing, heelWidth, s, angle1, angle2, h, angle3, h2);
        this.r1 = r1;
        this.r2 = r2;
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
}
