package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;

/**
 * Node allowing to edit an {@link ARapportItemElement}.
 */
public interface IRapportItemElementNode<T extends IRapportVisitorSupport> {
	
	 /**
	  * Returns the edited element instance.
	  */
	 ARapportItemElement<T> getInstance();

	/**
	 * Set the name of the {@link ARapportItemElement} if it is editable.
	 * @param name the name of the item element.
	 */
	void setElementName(String name);

	/**
	 * Set the value of the {@link ARapportItemElement} if it is editable.
	 * @param value the value of the item element.
	 */
	void setElementValue(T value);
}
