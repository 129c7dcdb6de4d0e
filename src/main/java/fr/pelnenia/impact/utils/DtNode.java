/*
 * Mirrors the source's getDt value in a read-only node, refreshed in postProcessTransaction after
 * source events and detached from the source by close.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public class DtNode extends AROValueNode<Double> {
	
	private final IIBSTSrcNode srcNode;
	
	public DtNode(final IIBSTSrcNode srcNode) {
		this.srcNode = srcNode;
		listenTo(srcNode);
		//init node
		cancelInstance();
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// An InterruptedException from getInstance propagates, as the method declares.
		final IIBSTSrc src = srcNode.getInstance();
		changeCurrentValue(src.getDt());
	}
	
	@Override
	public void close() {
		stopListening(srcNode);
	}

}
