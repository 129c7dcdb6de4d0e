package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferStraightState.java
 * Class definition for a ChamferStraightState
 */
public class ChamferStraightState extends SymmetricChamferState {

    /**
     * Adds no fields of its own beyond what the parent constructor takes.
     */
    public ChamferStraightState(double spacing, double heelWidth) {
        super(spacing, heelWidth);
    }
}
