package fr.pelnenia.civavisu.indicationsstatement.model.indications.attributes;

import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Attribute nodes of an indication, each stored under a key.
 */
public interface IIndicationAttributesManager {

	/**
	 * The node stored under the key, or null when there is none; the value is expected to be of
	 * the given type.
	 */
	<T> IValueNode<T> getAttributeNode(String key, Class<?> type);

	/**
	 * Stores the node under the key, replacing any node already there.
	 */
	void putAttributeNode(String key, IValueNode<?> node);
}
