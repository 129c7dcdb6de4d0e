/*
 * Read-only double node holding the real sample of sigNode nearest the time in tpsNode, recomputed
 * at construction and after each base-class transaction.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;

public class AmpDoubleNode extends DoubleNode {
	
	private final IInstanceNode<ISignalInstance> sigNode;
	
	private final IValueNode<Double> tpsNode;

	
	public AmpDoubleNode(IInstanceNode<ISignalInstance> sigNode,IValueNode<Double> tpsNode) {
		this.sigNode=sigNode;
		this.tpsNode=tpsNode;
		try {
			// An unavailable instance here just leaves the node without a value.
			resetValue();
		} catch (UnavailableInstanceException e) {
			// pas d'instance -> pas de valeur
		}
		listenTo(sigNode);
		listenTo(tpsNode);
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		resetValue();
	}
		
	@Override
	public boolean isSettable() {
		return false;
	}

	
	private void resetValue() throws UnavailableInstanceException {
		try {
			Double x = tpsNode.getValue();
			// An invalid signal, like a null time or instance below, keeps the previous value.
			if (!sigNode.isValid()) {
				// signal non valide : pas de mise à jour
				return;
			} 
			ISignalInstance signalInstance = sigNode.getInstance();
			if( x!=null && null != signalInstance ) {
				double dt = signalInstance.getDt();
				double t0 = signalInstance.getT0();
				// Nearest sample index, e.g. t0 = 0, dt = 0.5, x = 1.2 gives round(2.4) = 2; past
				// the end it is clamped to length - 1, and an empty signal clamps to -1 and so
				// yields null.
				int numEch = (int) Math.round((x - t0)/dt );
				if ( numEch > signalInstance.getLength() -1 ) 
					numEch = signalInstance.getLength() -1;
				// Negative indices yield null.
				if (numEch>=0) {
					changeCurrentValue(signalInstance.getReValue(numEch));
				}
				else {
					changeCurrentValue(null);
				}
			}
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException();
		}
	}
	
}
