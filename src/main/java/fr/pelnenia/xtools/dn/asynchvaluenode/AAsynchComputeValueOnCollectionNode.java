package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AAsynchComputeValueOnCollectionNode<SrcValue, DstValue> extends AROValueNode<IAsynchValuedInstance<DstValue>> {

	private final List<IROValueNode<IAsynchValuedInstance<SrcValue>>> valueNodes;

	/**
	 * Constructor.
	 * @param valueNodes
	 * must not be <code>null</code>, doesn't contains a <code>null</code> element.
	 * @param name
	 * may be <code>null</code>.
	 */
	public AAsynchComputeValueOnCollectionNode(List<IROValueNode<IAsynchValuedInstance<SrcValue>>> valueNodes, String name) {
		if (valueNodes==null) {
			throw new IllegalArgumentException("listValueNode can't be null."); //$NON-NLS-1$
		}
		// Checked here so that postProcessTransaction never calls getValue on a null node.
		ConditionUtil.checkDoNotContainNullValue(valueNodes, "valueNodes");
		this.changeName(name);
		// A defensive copy: later changes to the caller's list do not change the sources.
		this.valueNodes = new ArrayList<IROValueNode<IAsynchValuedInstance<SrcValue>>>(valueNodes);
		// Every source is listened to, so a change in any of them rebuilds the combined value.
		for (IROValueNode<IAsynchValuedInstance<SrcValue>> valueNode : valueNodes) {
			this.listenTo(valueNode);
		}
		this.cancelInstance();
	}

	protected double getEstimatedComputationDurationSec(){
		return 5.0e-10;// By default, 0.5 nanosecond
	}


	/**
	 * This method should not modifying DN. It shall only be a read only access to obtain the result of computation, especially in out of transaction.
	 */
	protected abstract DstValue computeValue(List<SrcValue> listSrcValue);

	/**
	 * Fetches the current instances of the source value nodes and updates this
	 * node's value with a new computed instance.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException,
	InterruptedException {

		List<IAsynchValuedInstance<SrcValue>> listInstance = new ArrayList<IAsynchValuedInstance<SrcValue>>();
		// The order of the source instances follows the node order, and computeValue gets values
		// in that same order.
		for (IROValueNode<IAsynchValuedInstance<SrcValue>> valueNode : this.valueNodes) {
			IAsynchValuedInstance<SrcValue> instance = valueNode.getValue();
			listInstance.add(instance);
		}

		// An empty node list gives an instance with no dependencies, and computeValue receives an
		// empty list.
		IAsynchValuedInstance<DstValue> newComputedInstance = new AsynchComputeValueOnCollectionInstance(listInstance);

		this.changeCurrentValue(newComputedInstance);
	}

	private class AsynchComputeValueOnCollectionInstance extends AAsynchValuedInstance<DstValue> {

		private final List<IAsynchValuedInstance<SrcValue>> listInstance;

		public AsynchComputeValueOnCollectionInstance(List<IAsynchValuedInstance<SrcValue>> listInstance) {
			// The list's toString goes into the name, so the name grows with the number of
			// sources.
			super(AsynchComputeValueOnCollectionInstance.class.getSimpleName()+" for "+listInstance);
			this.listInstance = listInstance;
			for (IAsynchValuedInstance<SrcValue> instance : listInstance) {
				this.addDependency(instance);
			}
		}

		@Override
		protected final double getEstimatedComputationDurationSec (){
			return AAsynchComputeValueOnCollectionNode.this.getEstimatedComputationDurationSec();
		}

		@Override
		protected DstValue computeValue(
				IProgressStatusModel progressModel)
						throws InterruptedException {
			List<SrcValue> listValue = new ArrayList<SrcValue>();
			for (IAsynchValuedInstance<SrcValue> instance : this.listInstance) {
				// Waits for each source in turn; the computation starts only once all of them have
				// a value.
				SrcValue value = instance.getSynchValueFromClientInstance(this);
				listValue.add(value);
			}
			return AAsynchComputeValueOnCollectionNode.this.computeValue(listValue);
		}

	}
}
