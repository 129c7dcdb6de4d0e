package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Adapter from IROValueNode to an InstanceValueNode.
 */
final class ROValueNodeToInstanceNode<V> extends AInstanceNode<V>{
	/**
	 * Wrapped node whose current value becomes each new instance; it is never null after
	 * construction.
	 */
	private final IROValueNode<V> valueNode;
	
	/**
	 * Constructs an instance node from the provided value node.
	 * @param valueNode The value node.
	 */
	public ROValueNodeToInstanceNode(final IROValueNode<V> valueNode) {
		//Parameters test
		if (valueNode==null){
			throw new IllegalArgumentException("valueNode can't be null.");
		}
		
		//Init fields
		this.valueNode = valueNode;
		
		//change listening
		this.listenTo(valueNode);
	}
	
	/**
	 * Produces the instance by reading the wrapped node directly, so any failure reading it
	 * propagates to the caller.
	 */
	@Override
	protected V newInstance() throws UnavailableInstanceException{
		return valueNode.getValue();
	}
}
