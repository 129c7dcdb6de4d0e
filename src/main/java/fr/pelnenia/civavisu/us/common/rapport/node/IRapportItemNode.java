package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.xtools.dn.IValueNode;

/** 
 * Node allowing to edit an {@link ARapportItem}.
 */
public interface IRapportItemNode {
	
	 /**
	  * Returns the rapport item being edited.
	  */
	 ARapportItem<?> getInstance();
	
	 /**
	  * @param index the index of the {@link IRapportItemElementNode}.
	  * @return the element associated with the given index.
	  */
	 IRapportItemElementNode<?> getElementNodeAt(int index);
	 
	 /**
	  * @return the {@link IValueNode} of the {@link Boolean} indicating if the item should be in the generated rapport.
	  */
	 IValueNode<Boolean> getInclusionNode();
	 
	 /**
	  * @return if the given data are valid to create an {@link ARapportItem}.
	  */
	 boolean isValid();
}
