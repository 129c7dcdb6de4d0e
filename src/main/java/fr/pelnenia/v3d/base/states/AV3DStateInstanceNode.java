package fr.pelnenia.v3d.base.states;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Base class for IV3DStateNode.
 */
public abstract class AV3DStateInstanceNode<S extends IV3DState> extends AInstanceNode<S> implements IV3DStateNode<S>
{
	// =========================================================================
	// Internal state
	// =========================================================================

	/** Indicates whether a cancelInstance call is pending. */
	private boolean cancelInstanceInvoked = false;

	/** Indicates whether the cancelInstance call occurred from model (true) or from controller (false). */
	private boolean cancelInstanceInvokedFromModel = false;

	// =========================================================================
	// Protected methods : initialization
	// =========================================================================

	/**
	 * Initializes this state node.
	 */
	protected AV3DStateInstanceNode()
	{
	}

	// =========================================================================
	// Protected methods : IStateNode management
	// =========================================================================

	@Override
	public final S getState()
	{
		// Null while the node is not valid.
		return isValid() ? getInstance() : null;
	}

	/**
	 * Plain state nodes compute their state and cannot be set.
	 */
	@Override
	public boolean isSettable()
	{
		return false;
	}

	@Override
	public void setState(S state)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAdjusting()
	{
		return isAjusting();
	}

	@Override
	public void setAdjusting(boolean adjusting)
	{
		// adjustingChanged runs before the value changes, so it still sees the old value through
		// isAdjusting.
		if (isAjusting() != adjusting)
		{
			adjustingChanged(adjusting);
			changeAjusting(adjusting);
		}
	}

	/**
	 * Method called by setAdjusting() to perform a particular actions when
	 * adjusting change.
	 *
	 * @param adjusting
	 *            new adjusting
	 */
	protected void adjustingChanged(boolean adjusting)
	{
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		if (evt.getSource() instanceof IDataNode && evt.getPropertyName().equals("DataNodeContent"))
			invokeCancelInstanceFromModel();
		else
			super.handlePropertyChangeEvent(evt);
	}

	/**
	 * Method called by invokeCancelInstance.
	 *
	 * @param fromModel
	 *            indicates whether the call occurred from the model
	 */
	private void invokeCancelInstance(boolean fromModel)
	{
		// Coalesces repeated calls into one cancelInstance per Swing event cycle, avoiding
		// recursion from the property changes it fires.
		if (cancelInstanceInvoked == false)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// The pending flag is reset before cancelling so a cancel triggered during
					// cancelInstance schedules a new run; the origin flag stays readable meanwhile.
					cancelInstanceInvoked = false;
					// A node closed in the meantime is not cancelled.
					if (!isClosed())
						cancelInstance();
					if (!cancelInstanceInvoked)
						cancelInstanceInvokedFromModel = false;
				}
			});
			cancelInstanceInvoked = true;
			// A new batch starts clean, even when scheduled while the previous one runs.
			cancelInstanceInvokedFromModel = false;
		}
		// Once any call in the batch comes from the model, the flag stays true until the scheduled
		// run ends.
		cancelInstanceInvokedFromModel |= fromModel;
	}

	/**
	 * Invokes cancelInstance(). This method avoids recursion problem as
	 * cancelInstance will fire property changes.
	 */
	protected void invokeCancelInstance()
	{
		invokeCancelInstance(false);
	}

	/**
	 * Same as invokeCancelInstance() knowing that the call will occur from the
	 * model.
	 */
	protected void invokeCancelInstanceFromModel()
	{
		invokeCancelInstance(true);
	}

	/**
	 * Query cancelInstanceInvokedFromModel.
	 * @return cancelInstanceInvokedFromModel
	 */
	public boolean isCancelInstanceInvokedFromModel()
	{
		// Meaningful only while a cancel is pending or running; reset after it runs.
		return cancelInstanceInvokedFromModel;
	}
}
