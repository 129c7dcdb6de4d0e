package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferVState.java
 * Class definition for a ChamferVState
 */
public class ChamferVState extends ChamferNotStraightState {

    public final double angle;

    /**
     * Only angle is added here; spacing, heel width and s pass straight to the parent.
     */
    public ChamferVState(double spacing, double heelWidth, double s, double angle) {
        super(spacing, heelWidth, s);
        this.angle = angle;
    }

    /**
     * Get the angle element
     * @return the angle element
     */
    public final double getAngle() {
        return this.angle;
    }
}
