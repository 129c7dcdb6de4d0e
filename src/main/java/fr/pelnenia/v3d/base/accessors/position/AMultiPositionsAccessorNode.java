/*
 * Node holding an IMultiPositionsAccessor that builds derived nodes through PosUtil: a
 * single-position node selected by an integer index node, plus multi-location and
 * multi-orientation nodes.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public abstract class AMultiPositionsAccessorNode extends AInstanceNode<IMultiPositionsAccessor> implements IMultiPositionsAccessorNode
{

	public AMultiPositionsAccessorNode() 
	{
		super();
	}

	/**
	 * Each factory here passes this node itself to PosUtil, not its current accessor value.
	 */
	@Override
	public IInstanceNode<IPositionAccessor> createPositionAccessorNode(final IROValueNode<Integer> indexNode) 
	{
		return PosUtil.createPositionNodeAdaptor( this, indexNode );
	}
	
	
	

	@Override
	public IMultiLocationsAccessorNode createMultiLocationsAccessorNode() 
	{
		return PosUtil.createMultiLocationsNodeAdaptor( this );
	}
	
	
	

	@Override
	public IMultiOrientationsAccessorNode createMultiOrientationsAccessorNode() 
	{
		return PosUtil.createMultiOrientationsNodeAdaptor( this );
	}
}
