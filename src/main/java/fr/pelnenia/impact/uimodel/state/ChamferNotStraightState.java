package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferNotStraightState.java
 * Class definition for a ChamferNotStraightState 
 */
public class ChamferNotStraightState extends SymmetricChamferState {
    
    public final double s;

    public ChamferNotStraightState(double spacing, double heelWidth, double s) {
        super(spacing, heelWidth);
        // Spacing and heel width go to the parent unchanged; s is set here and cannot be
        // reassigned afterwards.
        this.s = s;
    }

    /**
     * Get the end chamfer element
     * @return the end chamfer element
     */
    public final double getS() {
        return this.s;
    }
}
