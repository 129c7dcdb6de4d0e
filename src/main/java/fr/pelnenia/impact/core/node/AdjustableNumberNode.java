/*
 * Number node showing a pending value over a reference number node, and taking its default
 * validator from that reference. Committing writes to the reference only when the value differs.
 * The pending value is then cleared by a one-shot listener when the reference fires its next
 * "value" change, and this node is invalidated.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AdjustableNumberNode<N extends Number> extends AComputeNode<N> implements IAdjustableNumberNode<N>
{
	private final INumberNode<N> refNode;
	private PropertyChangeListener adjustementCommitedListener;
	private N adjusting = null;

	public AdjustableNumberNode(INumberNode<N> refNode)
	{
		super(refNode.getType(), refNode);
		this.refNode = refNode;
	}


	@Override
	public void adjust(N value)
	{
		adjusting = value;
		invalidate();
	}

	@Override
	public boolean isAdjusting()
	{
		return adjusting != null;
	}
	
	@Override
	public void cancelAdjustment()
	{
		adjusting = null;
		invalidate();
	}

	@Override
	public void commitAdjustment()
	{
		if(adjusting != null)
		{
			// When the reference already holds this value, nothing is written and the pending
			// value is cleared directly.
			if(!NodeUtil.isEqual(refNode.getValue(),adjusting))
			{
				// The listener is added before setValue, so the change event raised by this write
				// is the one it receives.
				refNode.addPropertyChangeListener("value", getAdjustementCommitListener());
				refNode.setValue(adjusting);
			}
			else
			{
				adjusting = null;
			}
		}
	}
	
	public PropertyChangeListener getAdjustementCommitListener()
	{
		if(adjustementCommitedListener == null)
		{
			// Created once, so the add and remove calls always refer to the same listener
			// instance.
			adjustementCommitedListener = new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					// The listener removes itself, so it reacts only to the first change after a
					// commit.
					refNode.removePropertyChangeListener("value", adjustementCommitedListener);
					adjusting = null;
					invalidate();
				}
			};
		}
		return adjustementCommitedListener;
	}
	
	@Override
	public INumberValidator<N> getDefaultValidator()
	{
		return refNode.getDefaultValidator();
	}

	@Override
	protected N computePropertyValue()
	{
		if(adjusting != null)
			return adjusting;
		else
			return refNode.getValue();
	}
}
