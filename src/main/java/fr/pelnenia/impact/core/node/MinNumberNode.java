/*
 * Computes the smallest value among the entries of a node list and depends on that list so it is
 * recomputed on change. Only Integer and Double types are handled; other types throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class MinNumberNode<N extends Number> extends AComputeNode<N> {

	private final IListRONode<N> nodeList;

	/**
	 * Wraps a fixed set of nodes in a constant list node.
	 */
	@SafeVarargs
	public MinNumberNode(Class<N> type, IRONode<N>... nodes) {

		this(type, new ConstListRONode<N>(nodes));

	}

	public MinNumberNode(Class<N> type, IListRONode<N> pNodeList) {
		super(type);
		this.nodeList = pNodeList;
		addDependency(nodeList);

	}

	@Override
	protected N computePropertyValue() {
		N returnedValue = null;
		if (getType() == Integer.class) {
			// Null values are skipped, so an empty or all-null list yields Integer.MAX_VALUE.
			// Example: 3, null, -2 gives -2.
			int min = Integer.MAX_VALUE;
			for (int index : MathUtil.count(nodeList.getSizeNode().getValue())) {

				N value = nodeList.getValueAt(index);
				if (value != null) {
					int currentValue = value.intValue();

					if (currentValue < min) {
						min = currentValue;
					}
				}
			}
			returnedValue = getType().cast(min);
		} else {
			if (getType() == Double.class) {
				// With no non-null values, the result stays positive infinity.
				double min = Double.POSITIVE_INFINITY;
				for (int index : MathUtil.count(nodeList.getSizeNode().getValue())) {

					N value = nodeList.getValueAt(index);
					if (value != null) {
						double currentValue = value.doubleValue();

						if (currentValue < min) {
							min = currentValue;
						}
					}
				}
				returnedValue = getType().cast(min);
			} else {
				throw new UnsupportedOperationException();
			}
		}
		return returnedValue;
	}
}
