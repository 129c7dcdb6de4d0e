package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

/**
 * \class ChamferYState.java
 * Class definition for a ChamferYState
 */
public class ChamferYState extends AsymmetricChamferState {
    
    public final double angle;

    /**
     * Orientation is passed to the parent between heel width and s, unlike the symmetric chamfer
     * constructors.
     */
    public ChamferYState(double spacing, double heelWidth, EnumOrientationChamfer orientation, double s, double angle) {
        super(spacing, heelWidth, orientation, s);
        this.angle = angle;
    }
    
    /**
     * Get the angle
     * @return the angle
     */
    public final double getAngle() {
        return this.angle;
    }
}
