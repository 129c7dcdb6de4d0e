/*
 * Node whose value is an IMultiPositionsAccessor, offering factories for a single-position node
 * chosen by an index node and for multi-location and multi-orientation nodes.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IMultiPositionsAccessorNode extends IInstanceNode<IMultiPositionsAccessor>
{
	IInstanceNode<IPositionAccessor> createPositionAccessorNode(final IROValueNode<Integer> indexNode);
	
	IMultiLocationsAccessorNode createMultiLocationsAccessorNode();
		
	IMultiOrientationsAccessorNode createMultiOrientationsAccessorNode();
	
}
