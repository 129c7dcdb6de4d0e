/*
 * Value node that also supports freezing through the IFreezable contract.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.civa.util.IFreezable;

public interface IValueNodeFreezable<V> extends IValueNode<V>, IFreezable<V>
{

}
