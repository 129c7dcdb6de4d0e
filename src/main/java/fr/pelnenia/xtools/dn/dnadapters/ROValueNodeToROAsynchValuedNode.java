/*
 * Republishes a read-only source node's value as an already-computed asynchronous instance. The
 * constructor listens to the source and cancels the instance, so the base class calls
 * postProcessTransaction, which wraps the source's current value. Source adjusting events are
 * mirrored onto this node first.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

import java.beans.PropertyChangeEvent;

final class ROValueNodeToROAsynchValuedNode<V> extends AROValueNode<IAsynchValuedInstance<V>> implements IROValueNode<IAsynchValuedInstance<V>> 
{
	private final IROValueNode<V> valueNode; 
	
	public ROValueNodeToROAsynchValuedNode(final IROValueNode<V> valueNode, final String name)
	{
		this.setName(name);
		this.valueNode = valueNode;
		
		//init listening
		this.listenTo(valueNode);
		
		//Cancel instance
		this.cancelInstance();
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		//Get property name
		String propertyName = evt.getPropertyName();
		
		//Handle ajusting events
		if ("DataNodeAjusting".equals(propertyName)==true){
			// The flag is read from the source rather than from the event, so this node's
			// adjusting state matches the source.
			this.changeAjusting(valueNode.isAjusting());
		}
		
		//Call super method
		super.handlePropertyChangeEvent(evt);
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		V value = valueNode.getValue();
		// Each transaction builds a fresh wrapper: a node named "speed" yields an instance named
		// "speed - instance".
		IAsynchValuedInstance<V> newInstance = new ValueToAsynchValuedInstance<V>(value, this.getName() + " - instance");
		this.changeCurrentValue(newInstance);
	}
}
