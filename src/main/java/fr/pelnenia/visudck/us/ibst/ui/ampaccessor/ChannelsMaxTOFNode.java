/*
 * Exposes, as a read-only node, an asynchronous value built from the source's getTpsMaxVoie for
 * one channel at the position given by a cursor array. It watches cursors 0, 1, 2, 3 and 5 and the
 * source node. Each transaction builds a new instance that captures the current indices and
 * source, so the source is queried only when that instance computes its value.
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
 * Noeud de temps d'amplitude maxi de voie
 */
public class ChannelsMaxTOFNode extends AROValueNode<IAsynchValuedInstance<Double>> {

	/**
	 * The captured values are fixed at construction. computeValue ignores the progress model and
	 * makes a single call to the source.
	 */
	private static class AsynchTOFMaxInstance extends AAsynchValuedInstance<Double> {

		private final IIBSTSrc src;
		private final int numIncMec;
		private final int numBalMec;
		private final int numBalElec;
		private final int numTir;
		private final int numVoie;

		public AsynchTOFMaxInstance(IIBSTSrc src, int numIncMec, int numBalMec, int numBalElec, int numTir, int numVoie) {
			super(AsynchTOFMaxInstance.class.getSimpleName());
			this.src = src;
			this.numIncMec = numIncMec;
			this.numBalMec = numBalMec;
			this.numBalElec = numBalElec;
			this.numTir = numTir;
			this.numVoie = numVoie;
		}

		@Override
		protected Double computeValue(IProgressStatusModel progressModel) throws InterruptedException {
			return src.getTpsMaxVoie(numIncMec, numBalMec, numBalElec, numTir, numVoie);
		}

	}

	private final IIntegerNode[] cursors;
	private final IInstanceNode<IIBSTSrc> srcNode;

	public ChannelsMaxTOFNode(IIntegerNode[] cursors, IInstanceNode<IIBSTSrc> iInstanceNode) {
		if (cursors == null)
			throw new UnsupportedOperationException("Argument 'cursors' cannot be null!");
		if (iInstanceNode == null)
			throw new UnsupportedOperationException("Argument 'srcNode' cannot be null!");
		// Cursor 5 supplies the numVoie index, so six entries are needed. Cursor 4 is skipped both
		// for listening and for reading.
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

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		final int numIncMec = cursors[0].getValue();
		final int numBalMec = cursors[1].getValue();
		final int numBalElec = cursors[2].getValue();
		final int numTir = cursors[3].getValue();
		final int numVoie = cursors[5].getValue();
		final IIBSTSrc src = srcNode.getInstance();
		changeCurrentValue(new AsynchTOFMaxInstance(src, numIncMec, numBalMec, numBalElec, numTir, numVoie));
	}

}
