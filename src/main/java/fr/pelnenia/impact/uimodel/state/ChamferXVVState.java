package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXVVState.java
 * Class definition for a ChamferXVVState
 */
public class ChamferXVVState extends ChamferXState {

    /**
     * Adds no fields beyond ChamferXState; the subclass type alone marks this variant.
     */
    public ChamferXVVState(double spacing, double heelWidth, double s, double angle1, double angle2, double h) {
        super(spacing, heelWidth, s, angle1, angle2, h);
    }
}
