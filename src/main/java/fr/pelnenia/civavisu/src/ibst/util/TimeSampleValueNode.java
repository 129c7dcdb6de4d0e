/*
 * Holds the source node's getDt value as a Double; it listens to the source node, calls
 * cancelInstance at construction and on each "SignalDataChange" event from it, and sets the
 * current value from getDt in postProcessTransaction.
 */
package fr.pelnenia.civavisu.src.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class TimeSampleValueNode extends AROValueNode<Double> {

	private final IInstanceNode<IIBSTSrc> srcNode;

	public TimeSampleValueNode(final IInstanceNode<IIBSTSrc> srcNode) {
		if (srcNode == null) {
			throw new IllegalArgumentException("Argument 'srcNode' can't be null");
		}
		this.srcNode = srcNode;
		this.listenTo(this.srcNode);
		this.cancelInstance();
	}

	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		if ((evt != null)) {
			final Object src = evt.getSource();
			final String prop = evt.getPropertyName();

			// Only this property from this exact source is handled here; any other event, or a
			// null one, goes to the superclass handler.
			if ((src == this.srcNode) && (prop == "SignalDataChange")) {
				this.cancelInstance();
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		changeCurrentValue(srcNode.getInstance().getDt());
	}

}
