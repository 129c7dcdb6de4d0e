package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * List of count copies of a node's value; writing any element writes the node, so every element
 * takes the new value.
 */
public class NCopyListNode<T> extends AListNode<T> {

	private final INode<T> srcNode;

	public NCopyListNode(INode<T> srcNode, IRONode<Integer> countNode) {
		super(countNode);
		this.srcNode = srcNode;
		// The dependency makes a change of the source refresh every element.
		this.addDependency(srcNode);
	}

	public NCopyListNode(INode<T> srcNode, IRONode<Integer> countNode, IActivity activity) {
		super(countNode, activity);
		this.srcNode = srcNode;
		this.addDependency(srcNode);
	}

	@Override
	public void setValueAt(int index, T value) {
		// The index is ignored: writing any element writes the shared source, so all count
		// elements change together.
		srcNode.setValue(value);
	}

	@Override
	protected T computeValueAt(int index) {
		// Every index yields the same source value.
		return srcNode.getValue();
	}

}
