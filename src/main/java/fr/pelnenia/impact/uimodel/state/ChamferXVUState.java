package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXVUState.java
 * Class definition for a ChamferXVUState
 */
public class ChamferXVUState extends ChamferXState {

    /**The r element */
    public final double r;
    
    /**
     * Has the same fields as ChamferXUVState, so code telling the two apart has to test the class,
     * not the values.
     */
    public ChamferXVUState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double r) {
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
