package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXUVState.java
 * Class definition for a ChamferXUVState
 */
public class ChamferXUVState extends ChamferXState {
    
    /** The r element */
    public final double r;

    /**
     * Has the same constructor shape as ChamferXVUState; the two differ only by type, not by
     * fields.
     */
    public ChamferXUVState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double r) {
        super(spacing, heelWidth, s, angle1, angle2, h);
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
