/*
 * Presents a writable value node as a writable node of asynchronous instances, working in both
 * directions. On reads, each source change reaches postProcessTransaction, which wraps the source
 * value in an already-computed instance. On writes, setValue unwraps the given instance and stores
 * the plain value in the source, whose change then rebuilds this node's wrapper. Settability and
 * adjusting are delegated to the source.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IValueAccessor;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

final class ValueNodeToAsynchValuedNode<V> extends AROValueNode<IAsynchValuedInstance<V>>implements IValueNode<IAsynchValuedInstance<V>> 
{
	private final IValueNode<V> valueNode;
	
	public ValueNodeToAsynchValuedNode(final IValueNode<V> valueNode, final String name)
	{
		this.setName(name);
		this.valueNode = valueNode;
		
		//init listening
		this.listenTo(valueNode);
		
		//Cancel instance
		this.cancelInstance();
	}

	@Override
	public void setValue(IAsynchValuedInstance<V> asynchInstance) {
		// Instances that expose IValueAccessor, such as ValueToAsynchValuedInstance, are read
		// directly on the calling thread.
		if (asynchInstance instanceof IValueAccessor<?>){
			@SuppressWarnings("unchecked")
			IValueAccessor<V> valueAccessor = (IValueAccessor<V>)asynchInstance;
			try {
				V value = valueAccessor.getValue();
				valueNode.setValue(value);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else{
			// Other instances must be handled off the event dispatch thread. The value is obtained
			// through DnUtilities with a no-progress status model, then written to the source on
			// the EDT through invokeAndWait, which cannot be called from the EDT itself.
			assert SwingUtilities.isEventDispatchThread()==false;

			V value;
			try {
				value = DnUtilities.getValueFromAsynchInstance(asynchInstance, ProgressStatusModelUtil.getNoProgressStatusModel());
				// The anonymous Runnable can only capture a final copy of the value.
				final V finalValue = value;
				SwingUtilities.invokeAndWait(new Runnable(){
					@Override
					public void run() {
						valueNode.setValue(finalValue);
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean isSettable() {
		return valueNode.isSettable();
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
		IAsynchValuedInstance<V> newInstance = new ValueToAsynchValuedInstance<>(value, this.getName() + " - instance");
		this.changeCurrentValue(newInstance);
	}
}
