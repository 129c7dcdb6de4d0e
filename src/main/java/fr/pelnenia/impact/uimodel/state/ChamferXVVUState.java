package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXVVUState.java
 * Class definition for a ChamferXVVUState
 */
public class ChamferXVVUState extends ChamferThreeFloorsState {

    public final double r;
    
    /**
     * Adds only r to the three-floor parameters. Compare ChamferXUUVState, which carries both r1
     * and r2.
     */
    public ChamferXVVUState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double angle3, double h2, double r) {
        super(spacing, heelWidth, s, angle1, angle2, h, angle3, h2);
        this.r = r;
    }

    /**
     * Get the r element
     * @return the r element
     */
    public final double getR() {
        return this.r;
    }
}
