/*
 * Immutable diff between two lists. It takes copies of both lists, then maps each element to its
 * index by reference identity, not by equals. For every new element it records the old index, or
 * -1 with the new index marked as added. For every old element it records the new index, or -1
 * with the old index marked as removed. Reordering therefore shows up only through the index maps,
 * never as an add or a remove.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.check.ConditionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class ListChangeValue<V>
{
	private final List<V> listOldValue;
	private final List<V> listNewValue;
	private final List<Integer> listRemovedIndexInOldList;
	private final List<Integer> listAddedIndexInNewList;
	private final List<Integer> listIndexOfNewValueInOldList;
	private final List<Integer> listIndexOfOldValueInNewList;

	public ListChangeValue(List<V> listOldValue, List<V> listNewValue)
	{
		if (listOldValue == null)
			throw new IllegalArgumentException("listOldValue can't be null.");

		if (listNewValue == null)
			throw new IllegalArgumentException("listNewValue can't be null.");

		// protect the list value
		this.listOldValue = new ArrayList<>(listOldValue);
		this.listNewValue = new ArrayList<>(listNewValue);

		// Identity map: two equal but distinct objects count as different. If the same reference
		// appears twice, the later index overwrites the earlier one.
		final Map<V, Integer> mapOldValue2Index = new IdentityHashMap<>();

		for (int oldIndex = 0; oldIndex < listOldValue.size(); oldIndex++)
		{
			V oldValue = listOldValue.get(oldIndex);

			mapOldValue2Index.put(oldValue, oldIndex);
		}

		final Map<V, Integer> mapNewValue2Index = new IdentityHashMap<>();

		for (int newIndex = 0; newIndex < listNewValue.size(); newIndex++)
		{
			V newValue = listNewValue.get(newIndex);

			mapNewValue2Index.put(newValue, newIndex);
		}

		this.listAddedIndexInNewList = new ArrayList<>();

		this.listIndexOfNewValueInOldList = new ArrayList<>(listNewValue.size());

		// Example: old [a, b] and new [b, c] give added [1] and new-to-old [1, -1].
		for (int newIndex = 0; newIndex < listNewValue.size(); newIndex++)
		{
			V newValue = listNewValue.get(newIndex);

			Integer indexOfNewValueInOldList = mapOldValue2Index.get(newValue);

			if (indexOfNewValueInOldList == null)
			{
				this.listAddedIndexInNewList.add(newIndex);
				// add a fake null index in old list
				indexOfNewValueInOldList = -1;
			}

			this.listIndexOfNewValueInOldList.add(indexOfNewValueInOldList);
		}

		this.listRemovedIndexInOldList = new ArrayList<>();

		this.listIndexOfOldValueInNewList = new ArrayList<>(listOldValue.size());

		// Same example: removed [0] and old-to-new [-1, 0].
		for (int oldIndex = 0; oldIndex < listOldValue.size(); oldIndex++)
		{
			V oldValue = listOldValue.get(oldIndex);

			Integer indexOfOldValueInNewList = mapNewValue2Index.get(oldValue);

			if (indexOfOldValueInNewList == null)
			{
				this.listRemovedIndexInOldList.add(oldIndex);
				// add a fake null index in new list
				indexOfOldValueInNewList = -1;
			}

			this.listIndexOfOldValueInNewList.add(indexOfOldValueInNewList);
		}
	}

	/**
	 * Returns the internal copy itself, unlike the index lists below, which are wrapped as
	 * unmodifiable.
	 */
	public List<V> getListOldValue()
	{
		return this.listOldValue;
	}

	public List<V> getListNewValue()
	{
		return this.listNewValue;
	}

	public List<Integer> getListRemovedIndexInOldList()
	{
		return Collections.unmodifiableList(this.listRemovedIndexInOldList);
	}

	public List<Integer> getListAddedIndexInNewList()
	{
		return Collections.unmodifiableList(this.listAddedIndexInNewList);
	}

	/**
	 * The index is checked against 0 and the new list size before the lookup. The result is -1 for
	 * an element that was added.
	 */
	public int getIndexOfNewValueInOldList(int newValueIndex)
	{
		ConditionUtil.checkInFromTo(newValueIndex, "newValueIndex", 0, "0", this.listNewValue.size(), "listNewValue.size()");

		return this.listIndexOfNewValueInOldList.get(newValueIndex);
	}

	/**
	 * Mirror of the method above for the old list; -1 means the element was removed.
	 */
	public int getIndexOfOldValueInNewList(int oldValueIndex)
	{
		ConditionUtil.checkInFromTo(oldValueIndex, "oldValueIndex", 0, "0", this.listOldValue.size(), "listOldValue.size()");

		return this.listIndexOfOldValueInNewList.get(oldValueIndex);
	}

}
