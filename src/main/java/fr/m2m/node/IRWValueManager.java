/*
 * Adds changeValue, to which ARWNode.setValue forwards every write.
 */
package fr.m2m.node;

public interface IRWValueManager<T>
	extends IROValueManager<T>
{
	void changeValue(T value);
}
