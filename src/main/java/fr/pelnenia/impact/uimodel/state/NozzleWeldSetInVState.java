/*
 * Adds nothing to NozzleWeldVState. The constructor forwards length, throat, chamfer and
 * penetration unchanged, so only the type differs.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldSetInVState extends NozzleWeldVState {
    public NozzleWeldSetInVState(double length, double throat, ChamferYState chamfer, double penetration) {
        super(length, throat, chamfer, penetration);
    }
}
