/*
 * Node whose value is an IMultiOrientationsAccessor, able to build a node for one orientation
 * chosen by an integer index node.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IMultiOrientationsAccessorNode extends IInstanceNode<IMultiOrientationsAccessor>
{
	IInstanceNode<IOrientationAccessor> createOrientationAccessorNode(final IROValueNode<Integer> indexNode) ;
}
