/*
 * Read-only node that turns each change of a list-valued node into a ListChangeValue describing
 * what was added and removed. It listens to the list node from construction. On each transaction
 * it pairs the previous new list with the current list. A null list is read as empty, so the first
 * diff starts from an empty list.
 */
package fr.pelnenia.xtools.dn;

import java.util.Collections;
import java.util.List;

public final class ListChangeNode<V> extends AROValueNode<ListChangeValue<V>>
{

	private final IValueNode<List<V>> listValueNode;

	public ListChangeNode(IValueNode<List<V>> listValueNode)
	{
		if (listValueNode == null)
			throw new IllegalArgumentException("listValueNode can't be null.");

		this.listValueNode = listValueNode;
		this.listenTo(listValueNode);
		cancelInstance();
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
	{
		// The previous ListChangeValue supplies the old side; before any transaction it is null
		// and the old side is empty.
		final ListChangeValue<V> oldListChangeValue = getValue();

		List<V> listOldValue;

		if (oldListChangeValue != null)
			listOldValue = oldListChangeValue.getListNewValue();
		else
			listOldValue = Collections.emptyList();

		// Example: old side [a] and current [a, b] give a change with b added at index 1.
		List<V> listNewValue = listValueNode.getValue();

		if (listNewValue == null)
			listNewValue = Collections.emptyList();

		final ListChangeValue<V> newListChangeValue = new ListChangeValue<>(listOldValue, listNewValue);
		changeCurrentValue(newListChangeValue);
	}

}
