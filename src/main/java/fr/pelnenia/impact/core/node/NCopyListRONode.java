/*
 * A read-only list node: the count node goes to AListRONode, and computeValueAt returns srcNode's
 * current value whatever the index, so every element is that same value.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Read-only list of count copies of a node's value.
 */
public class NCopyListRONode<T> extends AListRONode<T> {

	private final IRONode<T> srcNode;

	public NCopyListRONode(IRONode<T> srcNode, IRONode<Integer> countNode) {
		super(countNode);
		this.srcNode = srcNode;
		// Registers the source so that a change of its value reaches this list.
		this.addDependency(srcNode);
	}

	public NCopyListRONode(IRONode<T> srcNode, IRONode<Integer> countNode, IActivity activity) {
		super(countNode, activity);
		this.srcNode = srcNode;
		this.addDependency(srcNode);
	}

	@Override
	protected T computeValueAt(int index) {
		return srcNode.getValue();
	}

}
