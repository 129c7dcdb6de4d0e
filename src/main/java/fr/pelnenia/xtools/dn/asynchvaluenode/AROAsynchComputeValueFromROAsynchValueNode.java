package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * Construct a {@link IAsynchValuedInstance} from the result of {@link IROValueNode}.
 * The operation cannot be interrupted.
 *
 * @param <SrcValue> Input value
 * @param <DstValue> Result value of the computation
 */
public abstract class AROAsynchComputeValueFromROAsynchValueNode<SrcValue, DstValue> extends AROValueNode<IAsynchValuedInstance<DstValue>> {
	private final IROValueNode<IAsynchValuedInstance<SrcValue>> valueNode;

	/**
	 * Constructor.
	 *
	 * @param valueNode Source node defining a IAsynchValuedInstance<SrcValue>
	 * @param name Name
	 */
	public AROAsynchComputeValueFromROAsynchValueNode(IROValueNode<IAsynchValuedInstance<SrcValue>> valueNode, String name) {
		super();
		if (valueNode == null) {
			throw new IllegalArgumentException("valueNode can't be null.");
		}
		changeName(name);
		this.valueNode = valueNode;
		listenTo(valueNode);
		// The instance is cancelled right after listening starts, so no value is exposed until
		// postProcessTransaction builds one.
		cancelInstance();
	}

	/**
	 * Returns the computation duration.
	 *
	 * @return 5 * 1E-10 second as the default value.
	 */
	protected double getEstimatedComputationDurationSec() {
		return 5 * 1E-10;
	}

	/**
	 * Returns the result from a value.
	 *
	 * @param value source value
	 * @return result of the computation
	 */
	protected abstract DstValue computeValue(SrcValue value);

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// Each transaction wraps the current source instance in a fresh derived instance, so
		// earlier derived instances are not reused.
		IAsynchValuedInstance<SrcValue> instance = valueNode.getValue();
		IAsynchValuedInstance<DstValue> newComputedInstance = new AsynchComputeValueFromValueInstance(instance);
		changeCurrentValue(newComputedInstance);
	}

	private class AsynchComputeValueFromValueInstance extends AAsynchValuedInstance<DstValue> {
		private final IAsynchValuedInstance<SrcValue> instance;

		/**
		 * Constructor.
		 *
		 * @param instance the src instance producing the srcValue.
		 */
		public AsynchComputeValueFromValueInstance(IAsynchValuedInstance<SrcValue> instance) {
			// Reading instance.getName first means a null source fails here with a
			// NullPointerException, before the superclass runs its name check.
			super(AsynchComputeValueFromValueInstance.class.getSimpleName() + " for " + instance.getName());
			this.instance = instance;
			// The derived instance registers itself as a client of the source. The source's
			// dependency check requires this before getSynchValueFromClientInstance.
			this.addDependency(instance); // Register this as client of the value.
		}

		@Override
		protected final double getEstimatedComputationDurationSec() {
			return AROAsynchComputeValueFromROAsynchValueNode.this.getEstimatedComputationDurationSec();
		}

		@Override
		protected DstValue computeValue(IProgressStatusModel progressModel) throws InterruptedException {
			// This blocks on the source's monitor and needs the source to be initialised already;
			// otherwise it throws IllegalStateException.
			final SrcValue value = instance.getSynchValueFromClientInstance(this);
			return AROAsynchComputeValueFromROAsynchValueNode.this.computeValue(value);
		}
	}

}
