package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.util.TaskSerializer;

/**
 * Provides a value node from a delegate value node which holds an IValuedInstance.
 * Retrieves the value in background.
 */
final class ValuedNodeToROValueNode<V> extends AROValueNode<V>{
	/**
	 * The delegate node which holds the IValuedInstance.
	 */
	private final IROValueNode<? extends IValuedInstance<V>> instanceNode;
	
	/**
	 * Value returned during in progress computation by a delegate valued node.
	 */
	private final V computeInProgressValue;

	/**
	 * The task serializer which ensures that compute on instance are performed sequentially in a background thread.
	 */
	private final TaskSerializer<V> taskSerializer = new TaskSerializer<V>();
	
	/**
	 * Provides the adapter from IValuedInstance to Object to result node.
	 * @param instanceNode The wrapped instance node.
	 * @param computeInProgressValue The value set while the computation is in progress.
	 */
	public ValuedNodeToROValueNode(final IROValueNode<? extends IValuedInstance<V>> instanceNode, final V computeInProgressValue) {
		super();
		
		//Arguments
		if (instanceNode==null){
			throw new IllegalArgumentException("instanceNode can't be null.");
		}
		
		//Store the instanceNode
		this.instanceNode = instanceNode;

		//Store the compute in progress value
		this.computeInProgressValue = computeInProgressValue;
		
		//Init listening
		this.listenTo(instanceNode);
		
		//Force compute on init
		this.cancelInstance();
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		//Set the compute in progress value on this node.
		this.changeCurrentValue(this.computeInProgressValue);
		
		//Getting the instance to compute.
		final IValuedInstance<V> valuedInstance = this.instanceNode.getValue();
		
		// A null instance yields a null value directly and starts no background task.
		if (valuedInstance==null) {
			//Abort possible existing computation
			this.taskSerializer.abort(true);
			this.changeCurrentValue(null);
		} else {
			//Compute to value in the background with a task serializer ensures this computation is actually set as current
			//instance if it is the last computation request.
			this.taskSerializer.retry(new TaskSerializer.BackgroundTask<V>() {
				@Override
				public V call() throws Exception {
					// Runs off the event thread; a result is discarded when checkInterrupt throws
					// after an interruption.
					V res = valuedInstance.getValue();
	
					//Test interruption
					TaskSerializer.checkInterrupt();
					
					//Return result
					return res;
				}
	
				@Override
				public void postProcess(final V result) {
					//Set value to be the result.
					changeCurrentValue(result);
				}
			}, true);
		}
	}
	
	/**
	 * Aborting here stops a pending computation from publishing after release.
	 */
	@Override
	protected void releaseRessources() {
		//Call super
		super.releaseRessources();
		
		//Abort possible existing computation
		this.taskSerializer.abort(true);
	}
}
