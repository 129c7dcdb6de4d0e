package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferUState.java
 * Class definition for a ChamferUState
 */
public class ChamferUState extends ChamferNotStraightState {
    
    public final double angle;
    public final double r;

    /**
     * Every argument is a double, so a swapped angle and r still compile; keep call sites in the
     * declared order.
     */
    public ChamferUState(double spacing, double heelWidth, double s, double angle, double r) {
        super(spacing, heelWidth, s);
        this.angle = angle;
        this.r = r;
    }

    /**
     * Get the angle element
     * @return the angle element
     */
    public final double getAngle() {
        return this.angle;
    }

    /**
     * Get the r element
     * @return the r element
     */
    public final double getR() {
        return this.r;
    }
}
