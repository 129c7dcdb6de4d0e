/*
 * Marker type for value nodes holding an Integer, adding no members.
 */
package fr.pelnenia.xtools.dn.intg;

import fr.pelnenia.xtools.dn.IInstanceValueNode;

public interface IIntegerNode extends IInstanceValueNode<Integer>
{
	// empty
}
