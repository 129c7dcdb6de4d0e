/*
 * Produces one curve for a graph, with one point per sequence of the IIBSTSrc source: x is the
 * sequence number and y is the time at which the selected signal peaks. The node listens to the
 * source, the three cursors and the signal-form node, and it cancels its instance when the source
 * reports "GridChange" or "SignalDataChange". newInstance builds an Accessor that reads the source
 * and every cursor once, so its values stay fixed. getPoints then walks the sequences.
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
 * Accessor for the TV All F of BalElec graph origin curves
 *
 */
public final class BalElecTvAllFAccessorNode extends GraphicController.AAccessorNode {

    private final IInstanceNode<IIBSTSrc> srcNode;
    /**
     * Cursors may be null; the Accessor then uses the source's first ligne, the first rafale of
     * that ligne, or the first tir.
     */
    private final IIntegerNode incMecCurs;
    private final IIntegerNode balMecCurs;
    private final IIntegerNode tirCurs;
    /**
     * Read with no null check, so unlike the cursors it must be supplied.
     */
    private final IValueNode<SignalForm> signalFormNode;

    public BalElecTvAllFAccessorNode(
            IInstanceNode<IIBSTSrc> srcNode,
            IIntegerNode incMecCurs,
            IIntegerNode balMecCurs,
            IIntegerNode tirCurs,
            IValueNode<SignalForm> signalFormNode) {

        super();

        this.srcNode = srcNode;
        this.incMecCurs = incMecCurs;
        this.balMecCurs = balMecCurs;
        this.tirCurs = tirCurs;
        this.signalFormNode = signalFormNode;

        listenTo(srcNode);
        listenTo(incMecCurs);
        listenTo(balMecCurs);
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
            // Only these two source properties cancel the instance; all other events go straight
            // to the superclass, which is always called last.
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
        private final int numIncMec;
        private final int numBalMec;
        private final int numTir;
        private final SignalForm signalForm;

        private Accessor() throws UnavailableInstanceException {
            // The source must be fetched first because the fallbacks query it, and numBalMec must
            // follow numIncMec. An interrupted read becomes UnavailableInstanceException.
            this.src = srcNode.getInstance();
            try {
                this.numIncMec = (null != incMecCurs) ? incMecCurs.getValue() : src.getFirstLigneNum();
                this.numBalMec = (null != balMecCurs) ? balMecCurs.getValue() : src.getFirstRafaleNum(numIncMec);
                this.numTir = (null != tirCurs) ? tirCurs.getValue() : src.getFirstTirNum();
                this.signalForm = signalFormNode.getValue();
            } catch (InterruptedException e) {
                // instance node request has been interrupted
                throw new UnavailableInstanceException(e);
            }
        }

        @Override
        public double[][] getPoints(IDataProgress dp) throws InterruptedException {
            final int firstSeq = src.getFirstSequenceNum();
            final int nbSeq = src.getNbSequence();
            // Interleaved x,y pairs in one row: firstSeq 3 and nbSeq 2 give [3, y3, 4, y4], and
            // nbSeq 0 gives an empty row.
            final double[][] pts = new double[1][nbSeq * 2];
            final int iseqmax = firstSeq + nbSeq;
            for (int iseq = firstSeq; iseq < iseqmax; iseq++) {
                // to get a cug where domain <=> sequences...
                pts[0][2 * (iseq - firstSeq)] = iseq;
                // Both processed forms pass the real samples through enveloppe or redresse, then
                // turn the index of the largest value into a time; t0 2.0, dt 0.5 and index 10
                // give 7.0.
                if (signalForm == SignalForm.ENVELOPPE) {
                    final Signal signal = src.getSignal(numIncMec, numBalMec, iseq, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.enveloppe(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (iseq - firstSeq) + 1] = signal.getT0() + index * signal.getDt();
                } else if (signalForm == SignalForm.REDRESSE) {
                    final Signal signal = src.getSignal(numIncMec, numBalMec, iseq, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.redresse(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (iseq - firstSeq) + 1] = signal.getT0() + index * signal.getDt();
                } else {
                    // Any other form, null included, takes the time from getTpsMaxTir, with the
                    // sequence as the third index.
                    pts[0][2 * (iseq - firstSeq) + 1] = src.getTpsMaxTir(numIncMec, numBalMec, iseq, numTir);
                }
            }
            return pts;
        }
    }
}
