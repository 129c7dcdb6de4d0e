/*
 * Computes the largest value among the entries of a node list and depends on that list so it is
 * recomputed on change. Only Integer and Double types are handled; any other type throws
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class MaxNumberNode<N extends Number> extends AComputeNode<N> {

	private final IListRONode<N> nodeList;

	/**
	 * Wraps a fixed set of nodes in a constant list node.
	 */
	@SafeVarargs
	public MaxNumberNode(Class<N> type, IRONode<N>... nodes) {
		this(type, new ConstListRONode<N>(nodes));

	}

	public MaxNumberNode(Class<N> type, IListRONode<N> pNodeList) { // liste de noeud
		super(type);
		this.nodeList = pNodeList;
		addDependency(nodeList);

	}

	@Override
	protected N computePropertyValue() {
		N returnedValue = null;
		if (getType() == Integer.class) {
			// Null values are skipped, so an empty or all-null list yields Integer.MIN_VALUE.
			// Example: 3, null, 7 gives 7.
			int max = Integer.MIN_VALUE;			
			for (int index : MathUtil.count(nodeList.getSizeNode().getValue())) {
				N value = nodeList.getValueAt(index);
				if (value != null) {
					int currentValue = value.intValue();
					if (currentValue > max) {
						max = currentValue;
					}
				}
			}
			// The int is boxed to Integer, so the cast succeeds for the Integer type.
			returnedValue = getType().cast(max);
		} else {
			if (getType() == Double.class) {
				// With no non-null values, the result stays negative infinity.
				double max = Double.NEGATIVE_INFINITY;
				for (int index : MathUtil.count(nodeList.getSizeNode().getValue())) {

					N value = nodeList.getValueAt(index);
					if (value != null) {
						double currentValue = value.doubleValue();
						if (currentValue > max) {
							max = currentValue;
						}
					}
				}
				returnedValue = getType().cast(max);
			} else {
				throw new UnsupportedOperationException();
			}
		}
		return returnedValue;
	}
}
