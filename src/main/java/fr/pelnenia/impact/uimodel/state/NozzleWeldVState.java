/*
 * Extends NozzleWeldState with a ChamferYState chamfer and a penetration value.
 * NozzleWeldSetInVState and NozzleWeldSetOnVState both build on it.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldVState extends NozzleWeldState {
    public final ChamferYState chamfer;
    public final double penetration;

    /**
     * Calls super first, so length and throat are stored before chamfer and penetration. No value
     * is checked.
     */
    public NozzleWeldVState(double length, double throat, ChamferYState chamfer, double penetration) {
        super(length, throat);
        this.chamfer = chamfer;
        this.penetration = penetration;
    }

    public final ChamferYState getChamfer() {
        return this.chamfer;
    }

    public final double getPenetration() {
        return this.penetration;
    }
}
