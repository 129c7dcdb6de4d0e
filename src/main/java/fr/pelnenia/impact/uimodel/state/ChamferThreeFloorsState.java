package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferThreeFloorsState.java
 * Class definition for a ChamferThreeFloorsState
 */
public class ChamferThreeFloorsState extends ChamferXState {

    /** The angle3 element */
    public final double angle3;
    /** The h2 element */
    public final double h2;
    
    /**
     * The first six arguments go to ChamferXState in the same order. All arguments are doubles, so
     * swapping angle3 and h2 at a call site compiles silently.
     */
    public ChamferThreeFloorsState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double angle3, double h2) {
        super(spacing, heelWidth, s, angle1, angle2, h);
        this.angle3 = angle3;
        this.h2 = h2;
    }

    /**
     * Get the angle3 element
     * @return the angle3 element
     */
    public final double getAngle3() {
        return this.angle3;
    }

    /**
     * Get the h2 element
     * @return the h2 element
     */
    public final double getH2() {
        return this.h2;
    }
}
