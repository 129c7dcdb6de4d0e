package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXUUState.java
 * Class definition for a ChamferXUUState
 */
public class ChamferXUUState extends ChamferXState {

    /** The r1 element */
    public final double r1;
    /** The r2 element */
    public final double r2;
    
    /**
     * Adds r1 and r2 on top of ChamferXState. The six leading arguments keep the parent's order,
     * and r1 then r2 come last.
     */
    public ChamferXUUState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double r1, double r2) {
        super(spacing, heelWidth, s, angle1, angle2, h);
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
