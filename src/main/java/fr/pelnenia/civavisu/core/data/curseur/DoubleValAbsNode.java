/*
 * Updates the value from the reference in postProcessTransaction. A write takes the magnitude of
 * the input, gives it the sign of the reference's current value, and forwards it to the reference.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;

/**
 * Valeur absolue d'un noeud de valeur signee ; l'ecriture conserve le signe de la reference.
 */
public class DoubleValAbsNode extends DoubleNode {

	private final IValueNode<Double> refNode;
	

	public DoubleValAbsNode(final IValueNode<Double> refNode) {
		this.refNode = refNode;
		listenTo(refNode);
		cancelInstance();
	}

	
	@Override
	public void setValue(Double v) {
		double newval = computeValue(v);
		double signedval = refNode.getValue().doubleValue();
		// For example, a reference at -3 with setValue(5) stores -5; a reference at 0 keeps the
		// positive sign.
		if (signedval < 0)
			newval = -newval; 
		refNode.setValue(Double.valueOf(newval));		
	}


	@Override
	public boolean isSettable() {
		// The node reports itself as not settable, yet setValue still forwards writes to the
		// reference.
		return false;
	}
	
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		resetValue();
	}
	
	
	private double computeValue(double val) {
		return Math.abs(val);
	}
	

	private void resetValue() {
		// When the reference is invalid or holds null, the last computed value is kept.
		if (refNode.isValid() && (null != refNode.getValue()))
			changeCurrentValue(Double.valueOf(computeValue(refNode.getValue().doubleValue())));
	}
	
}
