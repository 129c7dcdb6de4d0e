/*
 * Supplies a node's value on demand; ARONode.validate calls computeValue while the node is
 * invalid.
 */
package fr.m2m.node;

public interface IROValueManager<T>
{
	T computeValue();
}
