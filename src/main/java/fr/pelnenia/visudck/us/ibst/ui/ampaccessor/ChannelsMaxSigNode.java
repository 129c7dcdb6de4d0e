/*
 * Exposes, as a read-only node, an asynchronous value holding the result of the source's
 * getMaxVoie for one channel at the position selected by a cursor array. The constructor
 * subscribes to five of the cursors and to the source node. After each transaction,
 * postProcessTransaction reads those cursors and the source, then replaces the current value with
 * a fresh instance that captures them and later makes the source call.
 */
package fr.pelnenia.visudck.us.ibst.ui.ampaccessor;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * Noeud d'amplitude maxi de voie
 */
public class ChannelsMaxSigNode extends AROValueNode<IAsynchValuedInstance<Double>> {

	/**
	 * Holds a snapshot of the source and the indices. Later cursor moves do not alter an instance
	 * already handed out; they produce a new one instead.
	 */
	private static class AsynchAmplitudeMaxInstance extends AAsynchValuedInstance<Double> {

		private final IIBSTSrc src;
		private final int numIncMec;
		private final int numBalMec;
		private final int numBalElec;
		private final int numTir;
		private final int numVoie;

		public AsynchAmplitudeMaxInstance(IIBSTSrc src, int numIncMec, int numBalMec, int numBalElec, int numTir, int numVoie) {
			super(AsynchAmplitudeMaxInstance.class.getSimpleName());
			this.src = src;
			this.numIncMec = numIncMec;
			this.numBalMec = numBalMec;
			this.numBalElec = numBalElec;
			this.numTir = numTir;
			this.numVoie = numVoie;
		}

		@Override
		protected Double computeValue(IProgressStatusModel progressModel) throws InterruptedException {
			return src.getMaxVoie(numIncMec, numBalMec, numBalElec, numTir, numVoie);
		}
	}

	private final IIntegerNode[] cursors;
	private final IInstanceNode<IIBSTSrc> srcNode;

	public ChannelsMaxSigNode(IIntegerNode[] cursors, IInstanceNode<IIBSTSrc> iInstanceNode) {
		if (cursors == null)
			throw new UnsupportedOperationException("Argument 'cursors' cannot be null!");
		if (iInstanceNode == null)
			throw new UnsupportedOperationException("Argument 'srcNode' cannot be null!");
		// Index 5 is read, so at least six cursors are required. Index 4 is neither listened to
		// nor read, so moving it does not rebuild the value.
		if (cursors.length < 6)
			throw new UnsupportedOperationException("cursors array is too short!");
		this.cursors = cursors;
		this.srcNode = iInstanceNode;
		listenTo(cursors[0]);
		listenTo(cursors[1]);
		listenTo(cursors[2]);
		listenTo(cursors[3]);
		listenTo(cursors[5]);
		listenTo(iInstanceNode);
		cancelInstance();
	}

	/**
	 * Returns false, because the value changes only through changeCurrentValue in
	 * postProcessTransaction.
	 */
	public boolean isSettable() {
		return false;
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		final int numIncMec = cursors[0].getValue();
		final int numBalMec = cursors[1].getValue();
		final int numBalElec = cursors[2].getValue();
		final int numTir = cursors[3].getValue();
		final int numVoie = cursors[5].getValue();
		final IIBSTSrc src = srcNode.getInstance();
		changeCurrentValue(new AsynchAmplitudeMaxInstance(src, numIncMec, numBalMec, numBalElec, numTir, numVoie));
	}

}
