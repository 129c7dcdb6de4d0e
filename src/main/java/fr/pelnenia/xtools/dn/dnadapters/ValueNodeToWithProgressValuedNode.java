/*
 * Presents a writable value node as a writable node of with-progress instances. Source changes
 * reach postProcessTransaction, which wraps the current source value in a finished instance.
 * setValue goes the other way: it reads the instance's value with a no-op progress monitor and
 * writes it into the source, whose resulting change rebuilds the wrapper. Adjusting calls and
 * events pass through to and from the source.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.util.NoProgressMonitor;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

final class ValueNodeToWithProgressValuedNode<V> extends AROValueNode<IWithProgressValuedInstance<V>> implements IValueNode<IWithProgressValuedInstance<V>>
{

	private final IValueNode<V> valueNode;
	
	public ValueNodeToWithProgressValuedNode(final IValueNode<V> valueNode)
	{
		//Parameters test
		if (valueNode==null){
			throw new IllegalArgumentException("valueNode can't be null.");
		}
		
		this.valueNode = valueNode;
		
		//init listening
		this.listenTo(valueNode);
		
		//Cancel instance
		this.cancelInstance();
	}

	@Override
	public void setValue(IWithProgressValuedInstance<V> instance) {
		V value;
		try {
			// With a ValueToWithProgressInstance, this call stops the no-op monitor and returns
			// the wrapped value at once.
			value = instance.getValue(NoProgressMonitor.getInstance());
			valueNode.setValue(value);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isSettable() {
		return true;
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		valueNode.setAjusting(ajusting);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		//Get property name
		String propertyName = evt.getPropertyName();
		
		//Handle ajusting events
		if ("DataNodeAjusting".equals(propertyName)==true){
			this.changeAjusting(valueNode.isAjusting());
		}
		
		//Call super method
		super.handlePropertyChangeEvent(evt);
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		V value = valueNode.getValue();
		IWithProgressValuedInstance<V> newWithProgressInstance = new ValueToWithProgressInstance<V>(value);
		this.changeCurrentValue(newWithProgressInstance);
	}
}
