/*
 * Wraps an ARapportItemElement for editing by copying its name and value into two value nodes that
 * this node listens to. setElementName and setElementValue change those nodes only when the
 * element allowed it. newInstance builds a new RapportItemElement from the nodes' current values
 * and the two edit flags. Subclasses override newInstance so that their extra fields and type are
 * kept.
 */
package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

/** 
 * Default {@link IRapportItemElementNode} implementation.
 */
public class RapportItemElementNode<T extends IRapportVisitorSupport> extends AInstanceNode<ARapportItemElement<T>> implements IListNodeElement, IRapportItemElementNode<T> {
	protected final IValueNode<String> nameNode;
	protected final IValueNode<T> valueNode;
	protected final boolean editableValue;
	protected final boolean editableName;

	/**
	 * {@link AInstanceNode} to support editing of a {@link ARapportItemElement}.
	 * @param element the instance from ui to edit.
	 */
	public RapportItemElementNode(final ARapportItemElement<T> element) {
		this.nameNode = new ValueNode<>(element.getName());
		this.valueNode = new ValueNode<>(element.getValue());
		this.editableValue = element.isEditableValue();
		// editableName is read from isEditableName, so name and value editing are set independently.
		this.editableName = element.isEditableName();
		// Runs only after every field is set, and both value nodes exist before listenTo registers
		// them.
		cancelInstance();
		listenTo(this.nameNode);
		listenTo(this.valueNode);
	}
	
	@Override
	public void setElementName(String name) {
		// Checked on every call, so setting a read-only name fails at once instead of leaving the
		// node unchanged without notice.
		if(!this.editableName) {
			throw new UnsupportedOperationException("The element name is not editable in this item element");
		}
		this.nameNode.setValue(name);
	}

	@Override
	public void setElementValue(T value) {
		if(!this.editableValue) {
			throw new UnsupportedOperationException("The element value is not editable in this item element");
		}
		this.valueNode.setValue(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ARapportItemElement<T> newInstance() throws UnavailableInstanceException {
		return new RapportItemElement<>(this.nameNode.getValue(), this.valueNode.getValue(), this.editableName, this.editableValue);
	}

	@Override
	public void release() {
		//Nothing to do here
	}
}
