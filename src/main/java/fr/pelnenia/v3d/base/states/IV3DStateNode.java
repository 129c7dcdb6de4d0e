package fr.pelnenia.v3d.base.states;

import fr.pelnenia.xtools.dn.IDataNode;

/**
 * Interface used to group V3D state nodes.
 */
public interface IV3DStateNode<S extends IV3DState> extends IDataNode
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Gets the state of this state node.
	 * @return current state
	 */
	public S getState();

	/**
	 * Indicates whether the state of this state node is settable (i.e. if
	 * setState() method must be called) instead to call an action to obtain the
	 * associated state.
	 *
	 * @return settable
	 */
	public boolean isSettable();

	/**
	 * Sets the state of this state node. This change will be stored. Warning:
	 * current state must be cancelled.
	 *
	 * @param state
	 *            state setting
	 */
	public void setState(S state);

	/**
	 * The adjusting property indicates whether the state is a final state or if
	 * it is an adjusting state that will change in the future (e.g. animating a
	 * rotation).
	 * @return true if it is an adjusting state, otherwise false
	 */
	public boolean isAdjusting();

	/**
	 * Sets the adjusting property.
	 * @param adjusting adjusting property to set
	 */
	public void setAdjusting(boolean adjusting);

	/**
	 * Closes this state node.
	 */
	@Override
	public void close();
}
