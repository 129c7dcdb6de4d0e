/*
 * Node whose value is an IMultiOrientationsAccessor; createOrientationAccessorNode builds a node
 * for one orientation by handing this node and the integer index node to
 * PosUtil.createOrientationNodeAdaptor.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public abstract class AMultiOrientationsAccessorNode extends AInstanceNode<IMultiOrientationsAccessor> implements IMultiOrientationsAccessorNode
{

	public AMultiOrientationsAccessorNode() 
	{
		super();
	}

	@Override
	public IInstanceNode<IOrientationAccessor> createOrientationAccessorNode(final IROValueNode<Integer> indexNode) 
	{
		return PosUtil.createOrientationNodeAdaptor( this, indexNode );
	}

}
