/*
 * Data node exposing an instance that may be unavailable when requested.
 */
package fr.pelnenia.xtools.dn;

public interface IInstanceNode<T> extends IDataNode
{

	T getInstance() throws UnavailableInstanceException;

}
