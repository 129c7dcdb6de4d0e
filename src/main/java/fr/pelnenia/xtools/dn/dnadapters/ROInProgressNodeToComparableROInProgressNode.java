package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.ComparableInProgressValue;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.util.Comparator;

/**
 * This IROValueNode of IInProgressValue is a IROValueNode IInProgressValue with comparable value.
 * 
 * @param <V> the value type of the output value.
 */
public final class ROInProgressNodeToComparableROInProgressNode<V> extends AROValueNode<IInProgressValue<V>> {

	private final IROValueNode<IInProgressValue<V>> refROInProgressValueNode;
	private final Comparator<V> comparator;

	/**
	 * Constructs an instance of ROInProgressNodeToComparableROInProgressNode.
	 * @param refROInProgressValueNode is the reference output node.
	 * @param comparator is the comparator used to generate comparable InProgressValue.
	 */
	public ROInProgressNodeToComparableROInProgressNode(final IROValueNode<IInProgressValue<V>> refROInProgressValueNode,
		final Comparator<V> comparator) {

		if (refROInProgressValueNode == null) {
			throw new IllegalArgumentException("refROInProgressValueNode can't be null.");
		}

		if (comparator == null) {
			throw new IllegalArgumentException("comparator can't be null.");
		}

		this.refROInProgressValueNode = refROInProgressValueNode;
		this.comparator = comparator;

		listenTo(refROInProgressValueNode);
		cancelInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		final IInProgressValue<V> refInProgressValue = refROInProgressValueNode.getValue();

		// Copies status, progress and value unchanged, adding only the comparator, so the result
		// follows every change of the reference value.
		final IInProgressValue<V> newComparableInProgressValue = new ComparableInProgressValue<>(refInProgressValue.getStatus(),
			refInProgressValue.getProgress(), refInProgressValue.getValue(), this.comparator);

		changeCurrentValue(newComparableInProgressValue);
	}

}
