package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;

import java.util.List;

/**
 * This node is a node that links a set of nodes of the same type.
 * It will behave upon invalidation like each linked node is invalidated.
 * It is writable and its value will be applied to all of the linked nodes.
 * Getting the value of the linker will get the value of the first linked node.
 * 
 * This node is NOT an IRONode.
 * 
 *
 */
public class LinkerNode<T> extends ANode<T> {

	private final List<? extends INode<T>> linkedNodeList;
	private AMultiInvalidationTrigger invalidationTrigger;

	public LinkerNode(Class<T> type, List<? extends INode<T>> linkedNodeList) {
		super(type);
		this.linkedNodeList = linkedNodeList;
		for (INode<T> linkedNode : linkedNodeList) {
			getInvalidationTrigger().addDependencies(linkedNode);
		}
		// Holds the value the linked nodes share now, so the first change can tell which node moved.
		getValue();
	}

	private AMultiInvalidationTrigger getInvalidationTrigger() {
		if (invalidationTrigger == null) {
			// Any linked node invalidation writes the value of the first linked node that moved away
			// from the value they shared (the first node's value when none did) to all linked nodes,
			// keeping them aligned, then invalidates the linker. The shared value is the linker's
			// value, which stays the old one while the writes invalidate linked nodes again.
			invalidationTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					final T sharedValue = LinkerNode.this.getRawValue();
					T value = LinkerNode.this.computeValue();
					for (INode<T> linkedNode : linkedNodeList) {
						if (!LinkerNode.this.isEqual(linkedNode.getValue(), sharedValue)) {
							value = linkedNode.getValue();
							break;
						}
					}
					LinkerNode.this.setValue(value);
					LinkerNode.this.invalidate();
				}
			};
		}
		return invalidationTrigger;
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new PropertyManager<>(linkedNodeList);
	}

	private static class PropertyManager<T> implements IPropertyManager<T> {
		private final List<? extends INode<T>> linkedNodeList;

		public PropertyManager(List<? extends INode<T>> linkedNodeList) {
			this.linkedNodeList = linkedNodeList;
		}

		@Override
		public T getPropertyValue() {
			// An empty list reads as null and writes do nothing.
			if (linkedNodeList.isEmpty()) {
				return null;
			}
			return linkedNodeList.get(0).getValue();
		}

		@Override
		public void setPropertyValue(T value) {
			for (INode<T> linkedNode : linkedNodeList) {
				linkedNode.setValue(value);
			}
		}
	}

}
