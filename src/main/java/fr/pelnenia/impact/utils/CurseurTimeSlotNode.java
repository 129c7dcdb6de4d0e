/*
 * Combines two view cursors into one Integer index, curseurSeq × nbTir + curseurTir, and
 * recomputes it in postProcessTransaction. With nbTir 4, curseurSeq 3 and curseurTir 1 it yields
 * 13. It listens to the source node and to both cursors.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class CurseurTimeSlotNode extends AROValueNode<Integer> {

	private final IIBSTSrcNode srcNode;
	private final IROValueNode<Integer> curseurSeqNode;
	private final IROValueNode<Integer> curseurTirNode;
	
	public CurseurTimeSlotNode(final IIbstViewContext viewCtx) {
		srcNode = viewCtx.getSourceNode();
		// Cursor slots 2 and 3 are cast without a check, and FirstTimeSlotNode reads slot 2 the
		// same way.
		curseurSeqNode = (IROValueNode<Integer>) viewCtx.getCurseurs()[2];
		curseurTirNode = (IROValueNode<Integer>) viewCtx.getCurseurs()[3];
		
		listenTo(srcNode);
		listenTo(curseurSeqNode);
		listenTo(curseurTirNode);
		
		cancelInstance();
	}

	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		final Object src = evt.getSource();
		final String prop = evt.getPropertyName();
		// A GridChange from the source cancels the instance before the base class handles the
		// event.
		if(src == srcNode && prop == "GridChange") {
			cancelInstance();

		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		try {
			// If the source is invalid, nbTir falls back to 1, so the index is simply curseurSeq
			// plus curseurTir.
			final int nbTir = srcNode.isValid() ? srcNode.getInstance().getNbTir() : 1;
			changeCurrentValue(curseurSeqNode.getValue()*nbTir+curseurTirNode.getValue());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
