package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXState.java
 * Class definition for a ChamferXState
 */
public class ChamferXState extends ChamferNotStraightState {

    /** The angle1 element */
    public final double angle1;
    /** The angle2 element */
    public final double angle2;
    /** The h element */
    public final double h;

    /**
     * Base for the X-family states, which pass their first six arguments here in this order. All
     * are plain doubles, so the compiler does not notice a reordering at any call site.
     */
    public ChamferXState(double spacing, double heelWidth, double s, double angle1, double angle2, double h) {
        super(spacing, heelWidth, s);
        this.angle1 = angle1;
        this.angle2 = angle2;
        this.h = h;
    }

    /**
     * Get the angle1 element
     * @return the angle1 element
     */
    public final double getAngle1() {
        return this.angle1;
    }

    /**
     * Get the angle2 element
     * @return the angle2 element
     */
    public final double getAngle2() {
        return this.angle2;
    }

    /**
     * Get the h element
     * @return the h element
     */
    public final double getH() {
        return this.h;
    }
}
