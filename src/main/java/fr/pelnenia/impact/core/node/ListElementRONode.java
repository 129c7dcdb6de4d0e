/*
 * Read-only counterpart of ListElementNode. It reads the list element at the current index, or
 * null when the index is null, depends on both the list and the index, and rejects writes with
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.core.node;

public class ListElementRONode<T> extends ANode<T> implements IRONode<T> {

	private final IListRONode<T> listNode;
	private final IRONode<Integer> indexNode;

	public ListElementRONode(Class<T> type, IListRONode<T> listNode, IRONode<Integer> indexNode) {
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
				throw new UnsupportedOperationException();
			}
		});
	}

}
