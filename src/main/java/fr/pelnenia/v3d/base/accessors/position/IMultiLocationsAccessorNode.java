/*
 * Node whose value is an IMultiLocationsAccessor, able to build a node for one location chosen by
 * an integer index node.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IMultiLocationsAccessorNode extends IInstanceNode<IMultiLocationsAccessor>
{
	IInstanceNode<ILocationAccessor> createLocationAccessorNode(final IROValueNode<Integer> indexNode) ;

}
