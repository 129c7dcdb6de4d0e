package fr.pelnenia.v3d.base.states;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Base class for IV3DStateNode having a stored value.
 */
public abstract class AV3DSettableStateInstanceNode<S extends IV3DState> extends AV3DStateInstanceNode<S>
{
	// =========================================================================
	// Internal state
	// =========================================================================

	/** Indicates whether a setting state is currently set. */
	private boolean hasSettingState = false;

	/** Setting state for this state node. */
	private S settingState;

	// =========================================================================
	// Protected methods : initialization
	// =========================================================================

	/**
	 * Initializes this state node.
	 */
	protected AV3DSettableStateInstanceNode()
	{
	}

	// =========================================================================
	// Protected methods : IV3DStateNode management
	// =========================================================================

	@Override
	protected final S newInstance() throws UnavailableInstanceException
	{
		// A set state, even null, replaces the computed instance until it is cancelled.
		return hasSettingState ? settingState : newInstanceIntern();
	}

	/**
	 * Method called by newInstance by default.
	 * @return a newly created instance
	 * @throws UnavailableInstanceException
	 */
	protected abstract S newInstanceIntern() throws UnavailableInstanceException;

	/**
	 * A content change of a source data node drops any set state before scheduling a cancel, so
	 * the next instance is recomputed.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		if (evt.getSource() instanceof IDataNode && evt.getPropertyName().equals("DataNodeContent"))
		{
			cancelSettingState();
			invokeCancelInstanceFromModel();
		}
		else
			super.handlePropertyChangeEvent(evt);
	}

	// =========================================================================
	// Public methods : IStateNode management
	// =========================================================================

	@Override
	public boolean isSettable()
	{
		return true;
	}

	/**
	 * The stored state takes effect only once the pending cancel runs later on the Swing thread.
	 */
	@Override
	public void setState(S state)
	{
		// The flag is set separately so that null can be stored as a set state.
		hasSettingState = true;
		settingState = state;
		invokeCancelInstance();
	}

	/**
	 * Cancels the setting state.
	 */
	protected final void cancelSettingState()
	{
		hasSettingState = false;
		settingState = null;
	}

	/**
	 * Query hasSettingState.
	 * @return true if this state node has a setting state, false otherwise.
	 */
	public boolean hasSettingState()
	{
		return hasSettingState;
	}

	/**
	 * Gets the setting state.
	 * @return the setting state.
	 */
	public S getSettingState()
	{
		return settingState;
	}
}
