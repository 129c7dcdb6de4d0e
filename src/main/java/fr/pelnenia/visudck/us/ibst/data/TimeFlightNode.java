/*
 * Computes, as a non-settable Double value, the time of the strongest point of the signal selected
 * by a set of cursors on an IBST source. The constructor picks fixed slots from the cursor array,
 * computes the value once and then listens to every input node. Each transaction end runs
 * resetValue again. The computation either locates the maximum of a transformed signal or asks the
 * source for getTpsMaxTir, depending on the current SignalForm.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.DoubleArray;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class TimeFlightNode extends ValueNode<Double> {

    public TimeFlightNode(IInstanceNode<IIBSTSrc> srcNode, IIntegerNode[] cursorsNode, IValueNode<Double> balMecCursPos, IROValueNode<SignalForm> signalFormNode) {
        this.srcNode = srcNode;
        // Only slots 0, 2, 3 and 5 of cursorsNode are read, so the array needs at least six
        // entries. A null entry in slot 0, 2 or 3 makes resetValue fall back to the source's first
        // number for that index.
        this.incMecCurs = cursorsNode[0];
        this.balMecCursPos = balMecCursPos;
        this.seqCurs = cursorsNode[2];
        this.tirCurs = cursorsNode[3];
        this.voieCurs = cursorsNode[5];
        this.signalFormNode = signalFormNode;
        try {
            // If the source is unavailable at construction, the exception is dropped and the value
            // stays unset until a later transaction recomputes it.
            resetValue();
        } catch (UnavailableInstanceException ex) {
        }
        listenTo(srcNode);
        listenTo(incMecCurs);
        listenTo(balMecCursPos);
        listenTo(seqCurs);
        listenTo(tirCurs);
        listenTo(voieCurs);
        listenTo(signalFormNode);
    }

    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        resetValue();
    }

    public boolean isSettable() {
        return false;
    }

    /**
     * Each index falls back to the source's first number when its cursor is null. balMec falls
     * back to the sweep value of the first rafale of the first line, and is then turned into a
     * rafale number for numIncMec. An unavailable value or an interruption leaves the previous
     * value unchanged, because both are caught and ignored.
     */
    private void resetValue() throws UnavailableInstanceException {
        IIBSTSrc src = srcNode.getInstance();
        try {
            int numIncMec = incMecCurs != null ? incMecCurs.getValue().intValue() : src.getFirstLigneNum();
            double balMec;
            if (null != balMecCursPos) {
                balMec = balMecCursPos.getValue().doubleValue();
            } else {
                int firstLigne = src.getFirstLigneNum();
                int firstRafale = src.getFirstRafaleNum(firstLigne);
                balMec = src.getBalayage(firstLigne, firstRafale);
            }
            int numBalMec = src.getNumRafale(numIncMec, balMec);
            int numBalElec = seqCurs != null ? seqCurs.getValue().intValue() : src.getFirstSequenceNum();
            int numTir = tirCurs != null ? tirCurs.getValue().intValue() : src.getFirstTirNum();

            // Recuperer le signal
            SignalForm signalForm = signalFormNode.getValue();
            // For ENVELOPPE and REDRESSE, the array returned by getRe is transformed and the index
            // of its maximum becomes a time, t0 + index * dt. For example, t0 = 2.0, dt = 0.1 and
            // a maximum at index 30 give 5.0. Any other form, including null, takes the source's
            // getTpsMaxTir directly.
            if (signalForm == SignalForm.ENVELOPPE) {
                Signal signal = src.getSignal(numIncMec, numBalMec, numBalElec, numTir);
                double[] newValue = signal.getRe();
                TdsTools.enveloppe(newValue);
                int index = DoubleArray.maxIndex(newValue);
                changeCurrentValue(signal.getT0() + index * signal.getDt());
            } else if (signalForm == SignalForm.REDRESSE) {
                Signal signal = src.getSignal(numIncMec, numBalMec, numBalElec, numTir);
                double[] newValue = signal.getRe();
                TdsTools.redresse(newValue);
                int index = DoubleArray.maxIndex(newValue);
                changeCurrentValue(signal.getT0() + index * signal.getDt());
            } else {
                changeCurrentValue(src.getTpsMaxTir(numIncMec, numBalMec, numBalElec, numTir));
            }
        } catch (UnavailableValueException | InterruptedException ex) {
        }
    }

    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IIntegerNode incMecCurs;
    private final IValueNode<Double> balMecCursPos;
    private final IIntegerNode seqCurs;
    private final IIntegerNode tirCurs;
    private final IIntegerNode voieCurs;
    private final IROValueNode<SignalForm> signalFormNode;

}
