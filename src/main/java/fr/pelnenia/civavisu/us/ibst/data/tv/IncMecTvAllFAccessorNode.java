/*
 * Produces one curve for a graph, with one point per ligne of the IIBSTSrc source: x is the
 * source's increment for that ligne and y is the time at which the selected signal peaks. Unlike
 * the index cursors, the balMec input is a Double balayage value, which getPoints converts into a
 * rafale number separately for each ligne. The node listens to all its inputs and cancels its
 * instance when the source reports "GridChange" or "SignalDataChange". newInstance builds an
 * Accessor that fixes those inputs once.
 */
package fr.pelnenia.civavisu.us.ibst.data.tv;

import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.DoubleArray;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Accessor for the TV All F of IncMec graph origin curves
 *
 */
public final class IncMecTvAllFAccessorNode extends GraphicController.AAccessorNode {

    private final IInstanceNode<IIBSTSrc> srcNode;
    /**
     * A balayage value, not a rafale index; null means the balayage of the first rafale of the
     * first ligne.
     */
    private final IValueNode<Double> balMecCurs;
    private final IIntegerNode balElecCurs;
    private final IIntegerNode tirCurs;
    /**
     * Read with no null check, unlike the other inputs.
     */
    private final IValueNode<SignalForm> signalFormNode;

    public IncMecTvAllFAccessorNode(
            IInstanceNode<IIBSTSrc> srcNode,
            IValueNode<Double> balMecCurs,
            IIntegerNode balElecCurs,
            IIntegerNode tirCurs,
            IValueNode<SignalForm> signalFormNode) {

        super();

        this.srcNode = srcNode;
        this.balMecCurs = balMecCurs;
        this.balElecCurs = balElecCurs;
        this.tirCurs = tirCurs;
        this.signalFormNode = signalFormNode;

        listenTo(srcNode);
        listenTo(balMecCurs);
        listenTo(balElecCurs);
        listenTo(tirCurs);
        listenTo(signalFormNode);
    }

    @Override
    protected IDataAccessor newInstance() throws UnavailableInstanceException {
        return new Accessor();
    }

    @Override
    protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
        final Object src = evt.getSource();
        final String prop = evt.getPropertyName();
        if (src == srcNode) {
            // Only these two source properties cancel the instance; the superclass still receives
            // every event.
            if (prop == "GridChange") {
                cancelInstance();
            } else if (prop == "SignalDataChange") {
                cancelInstance();
            }
        }
        super.handlePropertyChangeEvent(evt);
    }

    private class Accessor implements PolyLineAlgo.Accessor {

        private final IIBSTSrc src;
        private final double balMec;
        private final int numBalElec;
        private final int numTir;
        private final SignalForm signalForm;

        private Accessor() throws UnavailableInstanceException {
            // The source comes first because the fallbacks below all query it.
            this.src = srcNode.getInstance();
            try {
                if (null != balMecCurs) {
                    this.balMec = balMecCurs.getValue();
                } else {
                    // The default balayage needs the first ligne and its first rafale, so three
                    // source calls replace the single cursor read.
                    final int firstLigne = src.getFirstLigneNum();
                    final int firstRafale = src.getFirstRafaleNum(firstLigne);
                    this.balMec = src.getBalayage(firstLigne, firstRafale);
                }
                this.numBalElec = (null != balElecCurs) ? balElecCurs.getValue() : src.getFirstSequenceNum();
                this.numTir = (null != tirCurs) ? tirCurs.getValue() : src.getFirstTirNum();
                // An interrupted read of any input is rethrown below as
                // UnavailableInstanceException.
                this.signalForm = signalFormNode.getValue();
            } catch (InterruptedException e) {
                // instance node request has been interrupted
                throw new UnavailableInstanceException(e);
            }
        }

        @Override
        public double[][] getPoints(IDataProgress dp) throws InterruptedException {
            final int firstLigne = src.getFirstLigneNum();
            final int nbLigne = src.getNbLigne();
            // One row of interleaved x,y pairs: firstLigne 0 and nbLigne 2 give [inc0, y0, inc1,
            // y1], and nbLigne 0 gives an empty row.
            final double[][] pts = new double[1][nbLigne * 2];
            for (int li = firstLigne; li < (firstLigne + nbLigne); li++) {
                // The fixed balayage is mapped to this ligne's own rafale number, which then
                // serves as the second index of getSignal and getTpsMaxTir.
                final int numRaf = src.getNumRafale(li, balMec);
                // to get a cug where domain <=> increments...
                pts[0][2 * (li - firstLigne)] = src.getIncrement(li);
                // Processed forms pass the real samples through enveloppe or redresse and convert
                // the index of the largest value to t0 plus index times dt; t0 1.0, dt 0.2 and
                // index 5 give 2.0.
                if (signalForm == SignalForm.ENVELOPPE) {
                    final Signal signal = src.getSignal(li, numRaf, numBalElec, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.enveloppe(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (li - firstLigne) + 1] = signal.getT0() + index * signal.getDt();
                } else if (signalForm == SignalForm.REDRESSE) {
                    final Signal signal = src.getSignal(li, numRaf, numBalElec, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.redresse(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (li - firstLigne) + 1] = signal.getT0() + index * signal.getDt();
                } else {
                    // Other forms, null included, read the time from getTpsMaxTir.
                    pts[0][2 * (li - firstLigne) + 1] = src.getTpsMaxTir(li, numRaf, numBalElec, numTir);
                }
            }
            return pts;
        }
    }
}
