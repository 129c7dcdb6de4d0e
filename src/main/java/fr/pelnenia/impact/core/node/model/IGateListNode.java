/*
 * Lists the gate identifiers and returns the gate node that matches a given identifier.
 */
package fr.pelnenia.impact.core.node.model;

import java.util.Set;

public interface IGateListNode<T> {

	Set<Integer> getGateIds();
	
	IGateNode<T> getGateNode(int gateId);
}
