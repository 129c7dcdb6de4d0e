package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dnadapters.DnAdapterUtilities;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * AValueNode that possess a IValueNode<IAsynchValuedInstance<SrcValue>> to and fires its changes
 * as the progresses are made by the underlying AAsynchValuedInstance<SrcValue>
 * Subclasses has to:
 * <ul> <li> implement methods for synch and asynch computation (going from src value have no other choice (not triggered by a setValue() at start up)). </li>
 * </ul>
 */
public abstract class AAsynchComputeValueFromAsynchValueNode<SrcValue, DstValue> extends ValueNode<IAsynchValuedInstance<DstValue>> {

	private final IValueNode<IAsynchValuedInstance<SrcValue>> asynchNode;

	/**
	 * Constructor.
	 * @param valueNode
	 * must not be <code>null</code>.
	 * @param name
	 * may be <code>null</code>.
	 */
	public AAsynchComputeValueFromAsynchValueNode(IValueNode<IAsynchValuedInstance<SrcValue>> valueNode, String name) {
		// Rejected early because setValue and postProcessTransaction both dereference this node.
		if (valueNode==null) {
			throw new IllegalArgumentException("valueNode can't be null."); //$NON-NLS-1$
		}
		this.changeName(name);
		this.asynchNode=valueNode;
		this.listenTo(valueNode);
		// Invalidates at once so the first read computes from the current source value.
		this.cancelInstance();
	}

	/**
	 * Fire a changeEvent with the result of computation when done.
	 * @param dstAsynchInstance must not be <code>null</code>.
	 */
	@Override
	public void setValue(IAsynchValuedInstance<DstValue> dstAsynchInstance) {
		if (dstAsynchInstance==null) {
			throw new IllegalArgumentException("dstAsynchInstance can't be null."); //$NON-NLS-1$
		}

		IAsynchValuedInstance<SrcValue> srcAsynchInstance;

		// Reads the progress state of the given instance without waiting for it to finish.
		IInProgressValue<DstValue> inProgressDstValue = DnUtilities.tryGetValue(dstAsynchInstance);

		// On SUCCESS the source is computed synchronously and wrapped as an instance that is
		// already done.
		if (inProgressDstValue.getStatus()==EnumProgressStatus.SUCCESS) {
			DstValue dstValue = inProgressDstValue.getValue();
			SrcValue srcValue = this.computeSrcValue(dstValue);
			srcAsynchInstance = DnAdapterUtilities.adaptValueToAsynchValuedInstance(srcValue, "srcValue of "+dstAsynchInstance);
		} else {
			// The dst value is not known yet: the src value is computed asynchronously once it is.
			srcAsynchInstance = new AsynchComputeSrcValueFromValueInstance(dstAsynchInstance);
		}
		// The write goes to the source node only; this node's value is then rebuilt from the
		// source in postProcessTransaction.
		this.asynchNode.setValue(srcAsynchInstance);
	}

	protected double getEstimatedDstComputationDurationSec(){
		// 5.0e-10 s is 0.5 ns, so by default the computation is estimated as almost instant;
		// subclasses override it for heavy work.
		return 5.0e-10;// By default, 0.5 nanosecond
	}

	/**
	 * This method should not modifying DN. It shall only be a read only access to obtain the result of computation, especially in out of transaction.
	 */
	protected abstract DstValue computeDstValue(SrcValue srcValue);

	protected double getEstimatedSrcComputationDurationSec(){
		return 5.0e-10;// By default, 0.5 nanosecond
	}


	/**
	 * This method should not modifying DN. It shall only be a read only access to obtain the result of computation, especially in out of transaction.
	 */
	protected abstract SrcValue computeSrcValue(DstValue dstValue);

	/**
	 * Fetches the current instance of the source value node and updates this
	 * node's value with a new computed instance.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException,
	InterruptedException {

		// The source instance may still be in progress; the new instance declares it as a
		// dependency and waits for its result.
		IAsynchValuedInstance<SrcValue> instance = this.asynchNode.getValue();

		IAsynchValuedInstance<DstValue> newComputedInstance = new AsynchComputeDstValueFromValueInstance(instance);

		this.changeCurrentValue(newComputedInstance);
	}

	/**
	 * Computes the destination value from the source once the source instance has finished.
	 */
	private class AsynchComputeDstValueFromValueInstance extends AAsynchValuedInstance<DstValue> {

		private final IAsynchValuedInstance<SrcValue> instance;

		public AsynchComputeDstValueFromValueInstance(IAsynchValuedInstance<SrcValue> instance) {
			super(AsynchComputeDstValueFromValueInstance.class.getSimpleName()+" for "+instance.getName());
			this.instance = instance;
			this.addDependency(instance);
		}

		@Override
		protected final double getEstimatedComputationDurationSec (){
			return AAsynchComputeValueFromAsynchValueNode.this.getEstimatedDstComputationDurationSec();
		}

		@Override
		protected DstValue computeValue(
				IProgressStatusModel progressModel)
						throws InterruptedException {
			// Blocks until the source value is ready and may throw InterruptedException.
			SrcValue srcValue = this.instance.getSynchValueFromClientInstance(this);
			return AAsynchComputeValueFromAsynchValueNode.this.computeDstValue(srcValue);
		}

	}

	/**
	 * Computes the source value from the destination instance once it has finished; used by
	 * setValue when the result is not yet known.
	 */
	private class AsynchComputeSrcValueFromValueInstance extends AAsynchValuedInstance<SrcValue> {

		private final IAsynchValuedInstance<DstValue> instance;

		public AsynchComputeSrcValueFromValueInstance(IAsynchValuedInstance<DstValue> instance) {
			super(AsynchComputeSrcValueFromValueInstance.class.getSimpleName()+" for "+instance.getName());
			this.instance = instance;
			this.addDependency(instance);
		}

		@Override
		protected final double getEstimatedComputationDurationSec (){
			return AAsynchComputeValueFromAsynchValueNode.this.getEstimatedSrcComputationDurationSec();
		}

		@Override
		protected SrcValue computeValue(
				IProgressStatusModel progressModel)
						throws InterruptedException {
			DstValue dstValue = this.instance.getSynchValueFromClientInstance(this);
			return AAsynchComputeValueFromAsynchValueNode.this.computeSrcValue(dstValue);
		}

	}
}
