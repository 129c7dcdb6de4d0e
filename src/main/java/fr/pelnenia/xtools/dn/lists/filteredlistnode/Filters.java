/*
 * Static factories for the shared AcceptAllFilter and AcceptNoneFilter instances, returned either
 * directly or wrapped in a new ConstValueNode for callers that need a filter node, such as
 * FilteredListNode.
 */
package fr.pelnenia.xtools.dn.lists.filteredlistnode;

import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public final class Filters {

	private Filters() {
		// Throws so that no instance can exist, not even through reflection.
		throw new UnsupportedOperationException();
	}

	public static <E> IFilter<E> getAcceptAllFilter() {
		return AcceptAllFilter.getInstance();
	}

	public static <E> IROValueNode<IFilter<E>> getAcceptAllFilterNode() {
		// Each call makes a new node that wraps the same shared filter instance.
		return new ConstValueNode<IFilter<E>>(AcceptAllFilter.getInstance());
	}

	public static <E> IFilter<E> getAcceptNoneFilter() {
		return AcceptNoneFilter.getInstance();
	}

	public static <E> IROValueNode<IFilter<E>> getAcceptNoneFilterNode() {
		return new ConstValueNode<IFilter<E>>(AcceptNoneFilter.getInstance());
	}
}
