package fr.m2m.node;

/**
 * <p> Title: Interface Node for Read-Write Nodes Interface </p>
 * Read-Write Node to hold a value.
 *
 * @param <T>
 *            Type of the value stored in this node.
 */
public interface IRWNode<T>
	extends IRONode<T>
{
	/**
	 * Sets a new value in this node.
	 *
	 * @param value
	 *            New value to set.
	 */
	void setValue(T value);
}
