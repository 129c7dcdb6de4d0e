/*
 * Adds a ChamferKState to the length and throat that NozzleWeldState stores. The chamfer is set
 * once here and returned by getChamfer.
 */
package fr.pelnenia.impact.uimodel.state;

public class NozzleWeldKState extends NozzleWeldState {
    public final ChamferKState chamfer;

    public NozzleWeldKState(double length, double throat, ChamferKState chamfer) {
        super(length, throat);
        this.chamfer = chamfer;
    }

    public final ChamferKState getChamfer() {
        return this.chamfer;
    }
}
