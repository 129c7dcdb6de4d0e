/*
 * Holds a Double equal to the source instance's amplitude reference divided by the dynamic node's
 * value. A "SignalDataChange" event from the source node or a "value" change on the dynamic node
 * calls cancelInstance, and postProcessTransaction computes the new value. close removes the
 * listener added to the dynamic node.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * AROValueNode that computes Double value based on values stored in
 * IIBstSrcNode and DynamicNode
 */
public class DynamicAmpRefNode extends AROValueNode<Double> {
	private final IIBSTSrcNode srcNode;
	private final IRONode<Double> dynamicNode;
	private final PropertyChangeListener dynamicAmpRefListener;

	public DynamicAmpRefNode(IIBSTSrcNode srcNode, IRONode<Double> dynamicNode) {
		this.srcNode = srcNode;
		this.dynamicNode = dynamicNode;
		// Source events arrive through handlePropertyChangeEvent; the dynamic node gets an
		// explicit listener on its "value" property only.
		listenTo(srcNode);
		this.dynamicAmpRefListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				cancelInstance();
			}
		};
		this.dynamicNode.addPropertyChangeListener("value", this.dynamicAmpRefListener);
		// Called once both subscriptions exist, so the value gets computed from the start.
		cancelInstance();
	}

	@Override
	public void close() {
		super.close();
		// This listener was added by hand rather than through listenTo, so it is removed by hand
		// too.
		this.dynamicNode.removePropertyChangeListener("value", this.dynamicAmpRefListener);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String evtprop = evt.getPropertyName();
		// Other events and properties still go to super unchanged.
		if (evtsrc == this.srcNode && evtprop.equals("SignalDataChange")) {
			cancelInstance();
		}
		super.handlePropertyChangeEvent(evt);
	}

	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// If either operand is null the value is left as it was. An amplitude reference of 80 with
		// a dynamic of 2.0 gives 40.0.
		if (this.srcNode.getInstance() != null && this.dynamicNode.getValue() != null) {
			changeCurrentValue(this.srcNode.getInstance().getAmpReference() / this.dynamicNode.getValue());
		}
	}

}
