/*
 * Factory contract that turns a node into a validator node for that node's value.
 */
package fr.pelnenia.impact.core.node;

public interface IValidatorBuilder<T> {
	
	IValidatorNode<T> create(INode<T> node);
}
