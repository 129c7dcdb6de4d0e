/*
 * Chamfer state with no fields of its own; only its class sets it apart from its siblings.
 */
package fr.pelnenia.impact.uimodel.state;

/**
 * \class ChamferXVVVState.java
 * Class definition for a ChamferXVVVState
 */
public class ChamferXVVVState extends ChamferThreeFloorsState {

    public ChamferXVVVState(double spacing, double heelWidth, double s, double angle1, double angle2, double h, double angle3, double h2) {
        // Arguments pass through in ChamferThreeFloorsState order.
        super(spacing, heelWidth, s, angle1, angle2, h, angle3, h2);
    }
}
