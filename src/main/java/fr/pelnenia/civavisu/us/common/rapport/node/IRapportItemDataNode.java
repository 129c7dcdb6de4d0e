package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.xtools.dn.IInstanceNode;

/** 
 * Instance node of an {@link ARapportItem} managed as a list element.
 */
public interface IRapportItemDataNode<T extends ARapportItem<?>> extends IRapportItemNode, IInstanceNode<T>, IListNodeElement {
	
}
