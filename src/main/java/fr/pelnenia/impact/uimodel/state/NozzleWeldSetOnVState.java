/*
 * Extends NozzleWeldVState with one boolean, variableAngle. It is assigned after the parent
 * constructor has stored length, throat, chamfer and penetration.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldSetOnVState extends NozzleWeldVState {
    public final boolean variableAngle;

    public NozzleWeldSetOnVState(double length, double throat, ChamferYState chamfer, double penetration, boolean variableAngle) {
        super(length, throat, chamfer, penetration);
        this.variableAngle = variableAngle;
    }

    public final boolean getVariableAngle() {
        return this.variableAngle;
    }
}
