/*
 * Supplies a polyline to a graphic controller: for one shot, chosen by four integer cursors, it
 * plots each channel index against a time taken from that channel. The node listens to the source,
 * the four cursors and the signal-form node, and calls cancelInstance when the source reports a
 * grid or signal-data change. Each Accessor reads the source and the cursor values once, in its
 * constructor, and getPoints works only from those values.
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

public final class VoieTvAllFAccessorNode extends GraphicController.AAccessorNode {

	private final IInstanceNode<IIBSTSrc> srcNode;

	/**
	 * Cursors that select the shot; any of them may be null, and then the Accessor falls back to
	 * the first number the source reports.
	 */
	private final IIntegerNode incMecCurs, balMecCurs, seqCurs, tirCurs;

	private final IValueNode<SignalForm> signalFormNode;

	/**
	 * Construit un {@code VoieTvAllFAccessorNode}.
	 *
	 * @param srcNode
	 *            le noeud d'accès aux données.
	 */
	public VoieTvAllFAccessorNode(IInstanceNode<IIBSTSrc> srcNode, IIntegerNode incMecCurs, IIntegerNode balMecCurs, IIntegerNode seqCurs, IIntegerNode tirCurs,
			IValueNode<SignalForm> signalFormNode) {
		this.srcNode = srcNode;
		this.incMecCurs = incMecCurs;
		this.balMecCurs = balMecCurs;
		this.seqCurs = seqCurs;
		this.tirCurs = tirCurs;
		this.signalFormNode = signalFormNode;
		listenTo(srcNode);
		listenTo(incMecCurs);
		listenTo(balMecCurs);
		listenTo(seqCurs);
		listenTo(tirCurs);
		listenTo(signalFormNode);
	}

	@Override
	protected IDataAccessor newInstance() throws UnavailableInstanceException {
		return new Accessor();
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String prop = evt.getPropertyName();
		// Only grid and signal-data changes from the source node cancel the instance here; events
		// from the cursors or the signal-form node go straight to the base handler below.
		if (src == srcNode) {
			if (prop == "GridChange") {
				cancelInstance();
			} else if (prop == "SignalDataChange") {
				cancelInstance();
			}
		}
		// The event is forwarded in every case, including after a cancel.
		super.handlePropertyChangeEvent(evt);
	}

	private class Accessor implements PolyLineAlgo.Accessor {

		private final IIBSTSrc src;
		private final int numIncMec, numBalMec, numSeq, numTir;
		private final SignalForm signalForm;

		private Accessor() throws UnavailableInstanceException {
			// An UnavailableInstanceException from getInstance propagates as is; only an
			// InterruptedException from the reads below is wrapped.
			src = srcNode.getInstance();
			try {
				numIncMec = incMecCurs != null ? incMecCurs.getValue() : src.getFirstLigneNum();
				// Must come after numIncMec: with no cursor, the default number here depends on
				// the line number chosen just above.
				numBalMec = balMecCurs != null ? balMecCurs.getValue() : src.getFirstRafaleNum(numIncMec);
				numSeq = seqCurs != null ? seqCurs.getValue() : src.getFirstSequenceNum();
				numTir = tirCurs != null ? tirCurs.getValue() : src.getFirstTirNum();
				signalForm = signalFormNode.getValue();
			} catch (InterruptedException e) {
				throw new UnavailableInstanceException(e);
			}
		}

		@Override
		public double[][] getPoints(IDataProgress dp) throws InterruptedException {
			// Channel count of the selected shot; zero gives an empty row and no points.
			int nbVoi = src.getNbVoies(numIncMec, numBalMec, numSeq, numTir);

			// One polyline stored flat as x,y pairs, with x the channel index and y a time; for 3
			// channels the row is [0, y0, 1, y1, 2, y2].
			final double[][] pts = new double[1][nbVoi * 2];
			double[] newValue;
			Signal signal;
			int index;
			for (int i = 0; i < nbVoi; i++) {
				pts[0][2 * i] = i;
				// For envelope and rectified forms the time is recomputed from the signal: the
				// real part is transformed in place, the index of its maximum is found, and that
				// index becomes t0 + index * dt; for example t0 = 2.0, dt = 0.5 and index 4 give
				// 4.0.
				if (signalForm == SignalForm.ENVELOPPE) {
					signal = src.getSignalVoie(numIncMec, numBalMec, numSeq, numTir, i);
					newValue = signal.getRe();
					TdsTools.enveloppe(newValue);
					index = DoubleArray.maxIndex(newValue);
					pts[0][2 * i + 1] = signal.getT0() + index * signal.getDt();
				} else if (signalForm == SignalForm.REDRESSE) {
					signal = src.getSignalVoie(numIncMec, numBalMec, numSeq, numTir, i);
					newValue = signal.getRe();
					TdsTools.redresse(newValue);
					index = DoubleArray.maxIndex(newValue);
					pts[0][2 * i + 1] = signal.getT0() + index * signal.getDt();
				} else {
					// Any other form, null included, since both comparisons above then fail, uses
					// the source's own maximum time for the channel.
					pts[0][2 * i + 1] = src.getTpsMaxVoie(numIncMec, numBalMec, numSeq, numTir, i);
				}
			}
			return pts;
		}

	}

}
