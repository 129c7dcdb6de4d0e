/*
 * Declares read access to the value node that another node references.
 */
package fr.pelnenia.xtools.dn;

interface IGetRefValueNode<V>
{
	IValueNode<V> getReferenceNode();
}
