/*
 * Adapts a node holding a progress-aware string instance so that the instance it exposes produces
 * no null strings. It listens to the delegate node. On each postProcessTransaction it reads the
 * delegate's instance and wraps it in WithProgressValuedNotNullStringInstance. The writing methods
 * isSettable, setAjusting and setValue forward straight to the delegate.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;

final class WithProgressValuedNotNullStringNode
	extends AROValueNode<IWithProgressValuedInstance<String>> 
	implements IValueNode<IWithProgressValuedInstance<String>>
{
	private final IValueNode<IWithProgressValuedInstance<String>> delegateNode;

	
	
	
	public WithProgressValuedNotNullStringNode(final IValueNode<IWithProgressValuedInstance<String>> delegateNode) {
		
		if(delegateNode==null) {
			throw new IllegalArgumentException("delegateNode can't be null.");
		}
		this.delegateNode = delegateNode;

		listenTo(delegateNode);
		cancelInstance();
	}
	

	@Override
	public boolean isSettable() {
		return delegateNode.isSettable();
	}

	@Override
	public void setAjusting(final boolean ajusting) {
		delegateNode.setAjusting(ajusting);
	}
	
	/**
	 * The raw instance goes to the delegate unwrapped; this node's own value is rebuilt from the
	 * delegate in postProcessTransaction.
	 */
	@Override
	public void setValue(final IWithProgressValuedInstance<String> value) {
		delegateNode.setValue(value);
	}


	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		IWithProgressValuedInstance<String> newInstance;
		
		final IWithProgressValuedInstance<String> delegateInstance = delegateNode.getValue();
		// A null instance stays null rather than being wrapped, because the wrapper's constructor
		// rejects null; only the strings an existing instance yields are replaced.
		newInstance = delegateInstance == null ? null : new WithProgressValuedNotNullStringInstance(delegateInstance);
		
		changeCurrentValue(newInstance);
	}
}
