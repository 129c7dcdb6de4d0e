/*
 * Computes a time-slot index as curseurSeq × nbTir. With curseurSeq 2 and nbTir 8 it gives 16,
 * which CurseurTimeSlotNode also yields when curseurTir is 0. An inner listener invalidates the
 * node whenever cursor slot 2 changes.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class FirstTimeSlotNode extends AComputeNode<Integer> {

	private final IValueNode<Integer> curseurSeqNode;
	private final int nbTir;
	private final ANodeListener nodeListener;
	
	public FirstTimeSlotNode(final IIbstViewContext viewCtx) {
		super(Integer.class);
		
		try {
			// nbTir is read once here and stored in a final field, so later source changes never
			// reach this value.
			nbTir = viewCtx.getSourceNode().getInstance().getNbTir();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		
		curseurSeqNode = (IValueNode<Integer>) viewCtx.getCurseurs()[2];
		
		nodeListener = new ANodeListener() {
			
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
				FirstTimeSlotNode.this.invalidate();
			}
		};
		nodeListener.listenTo(curseurSeqNode);
		
	}

	@Override
	protected Integer computePropertyValue() {
		return curseurSeqNode.getValue()*nbTir;
	}

}
