/*
 * Read-only data node whose value fetch may report the value unavailable.
 */
package fr.pelnenia.xtools.dn;

public interface IROValueNode<V> extends IDataNode
{

	V getValue() throws UnavailableValueException;

}
