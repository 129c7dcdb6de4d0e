/*
 * Adds no fields to NozzleWeldKState. Its constructor forwards all three arguments, so only the
 * type differs.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldSetInKState extends NozzleWeldKState {
    public NozzleWeldSetInKState(double length, double throat, ChamferKState chamfer) {
        super(length, throat, chamfer);
    }
}
