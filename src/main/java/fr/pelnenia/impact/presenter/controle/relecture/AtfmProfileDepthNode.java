/*
 * Gives the value of getTpsMaxTir for the shot under the profile view's cursors. The cursor and
 * source nodes are xtools.dn nodes, not IRONode dependencies. An ANodeListener therefore
 * invalidates this node after any transaction on them, and the next read recomputes from the
 * current cursor values and source instance.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class AtfmProfileDepthNode extends AComputeNode<Double> {
	private final IROValueNode<Integer> profileIncrementIndexNode;
	private final IROValueNode<Integer> profileScanIndexNode;
	private final IROValueNode<Integer> profileShotIndexNode;
	private final IIBSTSrcNode profileSrcNode;

	private final ANodeListener listener;
	
	public AtfmProfileDepthNode(IIbstViewContext porfileViewContext) {
		super(Double.class);
		// Cursor slots 0, 1 and 3 are read as increment, scan and shot; slot 2 is not used. These
		// casts are unchecked.
		this.profileIncrementIndexNode = (IROValueNode<Integer>) porfileViewContext.getCurseurs()[0];
		this.profileScanIndexNode = (IROValueNode<Integer>) porfileViewContext.getCurseurs()[1];
		this.profileShotIndexNode = (IROValueNode<Integer>) porfileViewContext.getCurseurs()[3];
		this.profileSrcNode = porfileViewContext.getSourceNode();
		
		// Invalidation runs in postProcessTransaction, so a change touching several cursors in one
		// transaction triggers it once per listener callback rather than per value.
		listener = new ANodeListener() {
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				AtfmProfileDepthNode.this.invalidate();
			}
		  };
		  listener.listenTo(profileIncrementIndexNode);
		  listener.listenTo(profileScanIndexNode);
		  listener.listenTo(profileShotIndexNode);
		  listener.listenTo(profileSrcNode);
	}

	@Override
	protected Double computePropertyValue() {
		final IIBSTSrc profileSrc = profileSrcNode.getInstance();
		final int incrementIndex = profileIncrementIndexNode.getValue();
		final int scanIndex = profileScanIndexNode.getValue();
		// The sequence index is always 0 here, so only the first sequence is read.
		final int sequenceIndex = 0;
		final int shotIndex = profileShotIndexNode.getValue();
		
		try {
			// A null cursor value would throw when unboxed above, before this call is reached.
			return profileSrc.getTpsMaxTir(incrementIndex, scanIndex, sequenceIndex, shotIndex);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

}
