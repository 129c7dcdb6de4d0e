/*
 * Deprecated value node that also exposes its value wrapped in an instance.
 */
package fr.pelnenia.xtools.dn;

@Deprecated
public interface IInstanceValueNode<V> extends IValueNode<V>, IInstanceNode<IValuedInstance<V>>
{
}
