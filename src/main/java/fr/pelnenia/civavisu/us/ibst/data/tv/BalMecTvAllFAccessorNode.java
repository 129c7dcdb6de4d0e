/*
 * Produces one curve for a graph, with one point per rafale of the chosen ligne of the IIBSTSrc
 * source: x is the balayage of that rafale and y is the time at which the selected signal peaks.
 * The node listens to the source, the three cursors and the signal-form node, and it cancels its
 * instance when the source reports "GridChange" or "SignalDataChange". newInstance builds an
 * Accessor that fixes the ligne, sequence and tir once, so getPoints varies only the rafale.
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
 * Accessor for the TV All F of BalMec graph origin curves
 *
 */
public final class BalMecTvAllFAccessorNode extends GraphicController.AAccessorNode {

    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IIntegerNode incMecCurs;
    /**
     * Its value is passed as the third, sequence, index of getSignal and getTpsMaxTir; when it is
     * null, the first sequence number is used.
     */
    private final IIntegerNode balElecCurs;
    private final IIntegerNode tirCurs;
    /**
     * Read with no null check, unlike the three cursors.
     */
    private final IValueNode<SignalForm> signalFormNode;

    public BalMecTvAllFAccessorNode(
            IInstanceNode<IIBSTSrc> srcNode,
            IIntegerNode incMecCurs,
            IIntegerNode balElecCurs,
            IIntegerNode tirCurs,
            IValueNode<SignalForm> signalFormNode) {

        super();

        this.srcNode = srcNode;
        this.incMecCurs = incMecCurs;
        this.balElecCurs = balElecCurs;
        this.tirCurs = tirCurs;
        this.signalFormNode = signalFormNode;

        listenTo(srcNode);
        listenTo(incMecCurs);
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
            // Only these two source properties cancel the instance; every event, cancelled or not,
            // then reaches the superclass.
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
        private final int numBalElec;
        private final int numTir;
        private final SignalForm signalForm;

        private Accessor() throws UnavailableInstanceException {
            // Fetched first because each null-cursor fallback queries it; an interrupted cursor or
            // form read is rethrown as UnavailableInstanceException.
            this.src = srcNode.getInstance();
            try {
                this.numIncMec = (null != incMecCurs) ? incMecCurs.getValue() : src.getFirstLigneNum();
                this.numBalElec = (null != balElecCurs) ? balElecCurs.getValue() : src.getFirstSequenceNum();
                this.numTir = (null != tirCurs) ? tirCurs.getValue() : src.getFirstTirNum();
                this.signalForm = signalFormNode.getValue();
            } catch (InterruptedException e) {
                // instance node request has been interrupted
                throw new UnavailableInstanceException(e);
            }
        }

        @Override
        public double[][] getPoints(IDataProgress dp) throws InterruptedException {
            // The rafale range depends on numIncMec, so different lignes can give curves of
            // different lengths.
            final int firstRaf = src.getFirstRafaleNum(numIncMec);
            final int nbRaf = src.getNbRafale(numIncMec);
            // Pairs are interleaved: rafale iraf writes x at 2*(iraf-firstRaf) and y just after
            // it, so firstRaf 1 and nbRaf 3 fill slots 0 to 5.
            final double[][] pts = new double[1][nbRaf * 2];
            final int irafmax = firstRaf + nbRaf;
            for (int iraf = firstRaf; iraf < irafmax; iraf++) {
                // to get a cug where domain <=> rafales...
                pts[0][2 * (iraf - firstRaf)] = src.getBalayage(numIncMec, iraf);
                // Processed forms pass the real samples through enveloppe or redresse and convert
                // the index of the largest value into a time; t0 0, dt 0.1 and index 25 give 2.5.
                if (signalForm == SignalForm.ENVELOPPE) {
                    final Signal signal = src.getSignal(numIncMec, iraf, numBalElec, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.enveloppe(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (iraf - firstRaf) + 1] = signal.getT0() + index * signal.getDt();
                } else if (signalForm == SignalForm.REDRESSE) {
                    final Signal signal = src.getSignal(numIncMec, iraf, numBalElec, numTir);
                    final double[] newValue = signal.getRe();
                    TdsTools.redresse(newValue);
                    final int index = DoubleArray.maxIndex(newValue);
                    pts[0][2 * (iraf - firstRaf) + 1] = signal.getT0() + index * signal.getDt();
                } else {
                    // Other forms, null included, ask getTpsMaxTir, with the rafale as the second
                    // index.
                    pts[0][2 * (iraf - firstRaf) + 1] = src.getTpsMaxTir(numIncMec, iraf, numBalElec, numTir);
                }
            }
            return pts;
        }
    }
}
