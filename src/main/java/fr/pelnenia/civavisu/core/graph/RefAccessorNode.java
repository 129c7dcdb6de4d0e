/*
 * Instance node whose accessor comes from another node it points to; changing the reference swaps
 * which node is listened to and drops the cached instance, so the next request reads from the new
 * node.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public final class RefAccessorNode extends GraphicController.AAccessorNode
	implements IInstanceNode<IDataAccessor> 
{
	private IInstanceNode<IDataAccessor> ref;

	protected IDataAccessor newInstance() throws  UnavailableInstanceException  {
		// ref must be set beforehand; with no reference this throws NullPointerException.
		return ref.getInstance();
	}
	
	public void setReferenceNode( IInstanceNode<IDataAccessor> newRef ) {
		if (ref != newRef) {
			stopListening(ref);
			ref = newRef;
			listenTo(newRef);
			cancelInstance();
		}
	}
}
