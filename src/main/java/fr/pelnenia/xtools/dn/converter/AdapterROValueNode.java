/*
 * Exposes a read-only node whose value is the converter's output for the reference node's current
 * value. The constructor registers as a listener on the reference node, then calls cancelInstance.
 * Each transaction's postProcessTransaction recomputes the value from the reference. A close event
 * from the reference node only detaches the listener.
 */
package fr.pelnenia.xtools.dn.converter;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

/** Adapter qui adapte une INode en y associant un converter. */
public final class AdapterROValueNode<V,T> extends AROValueNode<V> {
	private final IROValueNode<T> referenceNode;
	private final IDataConverter<T, V> converter;
	
	/**
	 * Constructeur.
	 * @param referenceNode NOde
	 * @param converter converter
	 */
	public AdapterROValueNode(IROValueNode<T> referenceNode, IDataConverter<T, V> converter) {
		if (referenceNode == null)
			throw new IllegalArgumentException("Argument 'referenceNode' can't be null!");
		if (converter == null)
			throw new IllegalArgumentException("Argument 'converter' can't be null!");
		this.referenceNode = referenceNode;
		this.converter = converter;
		// Listening is set up before cancelInstance, so the node is already wired to the reference
		// when that call runs.
		listenTo(referenceNode);
		cancelInstance();
	}

	/** @return referenceNode */
	public IROValueNode<T> getRefValueNode() { return referenceNode; }


	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		final Object evtsrc = evt.getSource();
		final String prop = evt.getPropertyName();
		// Only a close event whose source is the reference node is handled here, and it is not
		// forwarded. Any other property, or the same property from another source, goes to the
		// superclass.
		if (evtsrc == referenceNode && prop.equals("DataNodeClosed")) {
			stopListening(referenceNode);
		} else
			super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// The converted value replaces the current value, and exceptions thrown by getValue
		// propagate unchanged.
		changeCurrentValue(converter.getConvertedValue(referenceNode.getValue()));
	}
}
