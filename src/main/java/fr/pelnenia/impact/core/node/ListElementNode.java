/*
 * Writable node bound to one element of a list node, chosen by an index node. Reads, writes and
 * transactions all go through the list at the current index. A null index makes reads return null
 * and makes writes and transactions do nothing. Depending on both the list and the index lets a
 * change to either invalidate this node.
 */
package fr.pelnenia.impact.core.node;

/**
 * This type of node is a property on a list element node.
 * 
 *
 */
public class ListElementNode<T> extends ANode<T> {

	private final IListNode<T> listNode;
	private final IRONode<Integer> indexNode;

	public ListElementNode(Class<T> type, IListNode<T> listNode, IRONode<Integer> indexNode) {
		super(type);
		this.listNode = listNode;
		this.indexNode = indexNode;
		addDependency(listNode);
		addDependency(indexNode);
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return (new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				Integer index = indexNode.getValue();
				if (index != null) {
					return listNode.getValueAt(index);
				}
				return null;
			}

			@Override
			public void setPropertyValue(T value) {
				Integer index = indexNode.getValue();
				if (index != null) {
					listNode.setValueAt(index, value);
				}
			}
		});
	}

	@Override
	public void openTransaction() {
		Integer index = indexNode.getValue();
		if (index != null) {
			listNode.openTransactionAt(index);
		}
	}

	@Override
	public void closeTransaction() {
		Integer index = indexNode.getValue();
		if (index != null) {
			listNode.closeTransactionAt(index);
		}
	}

}
