package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * \class ConeState.java
 * Class definition for a ConeState
 */
public class ConeState implements IState {
    /** The angle */
    public final double angle;
    /** The length */
    public final double length;
    
    /**
     * Angle and length are stored as given, with no sign or range check, and both stay fixed
     * afterwards.
     */
    public ConeState(double angle, double length) {
        this.angle = angle;
        this.length = length;
    }

    /**
     * Get the angle
     * @return the angle
     */
    public final double getAngle() {
        return this.angle;
    }

    /**
     * Get the length
     * @return the length
     */
    public final double getLength() {
        return this.length;
    }
}
