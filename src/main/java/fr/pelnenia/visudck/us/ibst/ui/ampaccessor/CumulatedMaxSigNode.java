/*
 * Exposes, as a read-only node, an asynchronous value obtained from the source's getAbsMaxTir
 * using four indices and no channel index. It watches cursors 0 to 3 and the source node. Every
 * transaction rebuilds a value instance that captures the current indices and source, and the
 * source call runs only when that instance computes its value.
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
 * Noeud d'amplitude maxi de tir
 */
public class CumulatedMaxSigNode extends AROValueNode<IAsynchValuedInstance<Double>> {

	/**
	 * Holds a snapshot of the source and four indices. computeValue makes one getAbsMaxTir call
	 * and ignores the progress model.
	 */
	private static class AsynchCumulatedAmplitudeMaxInstance extends AAsynchValuedInstance<Double> {
		private final IIBSTSrc src;
		private final int numIncMec;
		private final int numBalMec;
		private final int numBalElec;
		private final int numTir;

		public AsynchCumulatedAmplitudeMaxInstance(IIBSTSrc src, int numIncMec, int numBalMec, int numBalElec, int numTir) {
			super(AsynchCumulatedAmplitudeMaxInstance.class.getSimpleName());
			this.src = src;
			this.numIncMec = numIncMec;
			this.numBalMec = numBalMec;
			this.numBalElec = numBalElec;
			this.numTir = numTir;
		}

		@Override
		protected Double computeValue(IProgressStatusModel progressModel) throws InterruptedException {
			return src.getAbsMaxTir(numIncMec, numBalMec, numBalElec, numTir);
		}
	}

	private final IIntegerNode[] cursors;
	private final IInstanceNode<IIBSTSrc> srcNode;

	public CumulatedMaxSigNode(IIntegerNode[] cursors, IInstanceNode<IIBSTSrc> iInstanceNode) {
		if (cursors == null)
			throw new UnsupportedOperationException("Argument 'cursors' cannot be null!");
		if (iInstanceNode == null)
			throw new UnsupportedOperationException("Argument 'srcNode' cannot be null!");
		// Five entries are required, although only indices 0 to 3 are read or listened to.
		if (cursors.length < 5)
			throw new UnsupportedOperationException("cursors array is too short!");
		this.cursors = cursors;
		this.srcNode = iInstanceNode;
		listenTo(cursors[0]);
		listenTo(cursors[1]);
		listenTo(cursors[2]);
		listenTo(cursors[3]);
		listenTo(iInstanceNode);
		cancelInstance();
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// The cursor order is fixed: 0 feeds numIncMec, 1 feeds numBalMec, 2 feeds numBalElec and
		// 3 feeds numTir, matching the argument order of getAbsMaxTir.
		final int numIncMec = cursors[0].getValue();
		final int numBalMec = cursors[1].getValue();
		final int numBalElec = cursors[2].getValue();
		final int numTir = cursors[3].getValue();
		final IIBSTSrc src = srcNode.getInstance();
		changeCurrentValue(new AsynchCumulatedAmplitudeMaxInstance(src, numIncMec, numBalMec, numBalElec, numTir));
	}
}
