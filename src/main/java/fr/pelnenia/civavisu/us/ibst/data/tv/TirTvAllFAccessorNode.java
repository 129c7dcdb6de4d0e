/*
 * Produces one curve for a graph, with one point per tir of the IIBSTSrc source: x is the tir
 * number and y is the time at which the selected signal peaks. The node listens to the source, the
 * three cursors and the signal-form node, and it cancels its instance when the source reports
 * "GridChange" or "SignalDataChange". newInstance builds an Accessor that fixes the ligne, rafale
 * and sequence once. getPoints then varies only the tir, which is the fourth index of each source
 * call.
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
 * Accessor for the TV All F of Tir graph origin curves
 *
 */
public final class TirTvAllFAccessorNode extends GraphicController.AAccessorNode {

    private final IInstanceNode<IIBSTSrc> srcNode;
    /**
     * Null cursors fall back to the first ligne, the first rafale of that ligne and the first
     * sequence.
     */
    private final IIntegerNode incMecCurs;
    private final IIntegerNode balMecCurs;
    private final IIntegerNode seqCurs;
    /**
     * Read with no null check, unlike the cursors.
     */
    private final IValueNode<SignalForm> signalFormNode;

    public TirTvAllFAccessorNode(
            IInstanceNode<IIBSTSrc> srcNode,
            IIntegerNode incMecCurs,
            IIntegerNode balMecCurs,
            IIntegerNode seqCurs,
            IValueNode<SignalForm> signalFormNode) {

        super();

        this.srcNode = srcNode;
        this.incMecCurs = incMecCurs;
        this.balMecCurs = balMecCurs;
        this.seqCurs = seqCurs;
        this.signalFormNode = signalFormNode;

        listenTo(srcNode);
        listenTo(incMecCurs);
        listenTo(balMecCurs);
        listenTo(seqCurs);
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
            // Only these two source properties cancel the instance; the superclass still handles
            // every event afterwards.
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
        private final int numSeq;
        private final SignalForm signalForm;

        private Accessor() throws UnavailableInstanceException {
            // Fetched first because the fallbacks query it; numBalMec must come after numIncMec,
            // whose value selects its default rafale. Interrupted reads become
            // UnavailableInstanceException.
            this.src = srcNode.getInstance();
            try {
                this.numIncMec = (null != incMecCurs) ? incMecCurs.getValue() : src.getFirstLigneNum();
                this.numBalMec = (null != balMecCurs) ? balMecCurs.getValue() : src.getFirstRafaleNum(numIncMec);
                this.numSeq = (null != seqCurs) ? seqCurs.getValue() : src.getFirstSequenceNum();
                this.signalForm = signalFormNode.getValue();
            } catch (InterruptedException e) {
                // instance node request has been interrupted
                throw new UnavailableInstanceException(e);
            }
        }

        @Override
        public double[][] getPoints(IDataProgress dp) throws InterruptedException {
            final int firstTir = src.getFirstTirNum();
            final int nbTir = src.getNbTir();
            // Interleaved pairs in one row: firstTir 1 and nbTir 3 give [1, y1, 2, y2, 3, y3], and
            // nbTir 0 gives an empty row.
            final double[][] pts = new double[1][nbTir * 2];
            final int itirmax = firstTir + nbTir;
            for (int itir = firstTir; itir < itirmax; itir++) {
                // to get a cug where domain <=> tirs
                pts[0][2 * (itir - firstTir)] = itir;
                // Processed forms pass the real samples through enveloppe or redresse and turn the
                // index of the largest value into t0 plus index times dt; t0 0.5, dt 0.25 and
                // index 8 give 2.5.
                if (signalForm == SignalForm.ENVELOPPE) {
                    final Signal signal = src.getSignal(numIncMec, numBalMec, numSeq, itir);
                    final double[] newValue = signal.getRe();
                    TdsTools.enveloppe(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (itir - firstTir) + 1] = signal.getT0() + index * signal.getDt();
                } else if (signalForm == SignalForm.REDRESSE) {
                    final Signal signal = src.getSignal(numIncMec, numBalMec, numSeq, itir);
                    final double[] newValue = signal.getRe();
                    TdsTools.redresse(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (itir - firstTir) + 1] = signal.getT0() + index * signal.getDt();
                } else {
                    // Other forms, null included, read the time directly from getTpsMaxTir.
                    pts[0][2 * (itir - firstTir) + 1] = src.getTpsMaxTir(numIncMec, numBalMec, numSeq, itir);
                }
            }
            return pts;
        }
    }
}
