/*
 * Exposes a value held by ValueNode as a V3D state node: the state is the stored value, and state
 * and adjusting calls forward to ValueNode accessors.
 */
package fr.pelnenia.v3d.base.states;

import fr.pelnenia.xtools.dn.ValueNode;

public class V3DStateValueNode<S extends IV3DState> extends ValueNode<S> implements IV3DStateNode<S>
{
	// =========================================================================
	// Public methods : initialization
	// =========================================================================

	public V3DStateValueNode(S state)
	{
		super(state);
	}

	// =========================================================================
	// Public methods : IStateNode management
	// =========================================================================

	@Override
	public S getState()
	{
		return getValue();
	}

	@Override
	public void setState(S state)
	{
		// Stores the state directly as the node value, with no deferred cancellation as in the
		// instance-based state nodes.
		setValue(state);
	}

	@Override
	public boolean isAdjusting()
	{
		return isAjusting();
	}

	@Override
	public void setAdjusting(boolean adjusting)
	{
		setAjusting(adjusting);
	}
}
