/*
 * Node holding an IMultiLocationsAccessor that can derive a single-location node:
 * createLocationAccessorNode passes this node and the index node to
 * PosUtil.createLocationNodeAdaptor and returns its result.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public abstract class AMultiLocationsAccessorNode extends AInstanceNode<IMultiLocationsAccessor> implements IMultiLocationsAccessorNode
{

	public AMultiLocationsAccessorNode() 
	{
		super();
	}

	@Override
	public IInstanceNode<ILocationAccessor> createLocationAccessorNode(final IROValueNode<Integer> indexNode) 
	{
		return PosUtil.createLocationNodeAdaptor( this, indexNode );
	}

}
