/*
 * Generic enum-valued property node that also hands out one boolean node per enum constant;
 * getIsNode builds each EnumIsNode lazily against this node and keeps it, so repeated requests for
 * a constant return the same instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.EnumIsNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.EnumMap;
import java.util.Map;

public class EnumPropertyNode<T extends Enum<T>> extends APropertyNode<T> {

	private final Map<T, INode<Boolean>> isNodeMap;

	public EnumPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
		// EnumMap needs the enum class to size its key space and rejects null keys, so
		// getIsNode(null) throws.
		this.isNodeMap = new EnumMap<>(cl);
	}

	// One cached boolean node per enum value, created on first request
	public INode<Boolean> getIsNode(T value) {
		return isNodeMap.computeIfAbsent(value, v -> new EnumIsNode<>(this,v));
	}

}
