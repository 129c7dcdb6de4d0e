package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Settable activation node whose value is combined with the enable node of a scan service.
 */
public class ScanServiceActivationNode extends ANode<Boolean>
{
	private final IRONode<Boolean> scanServiceEnableNode;

	/**
	 * The enable node is registered as a dependency so that a change to it invalidates this node's
	 * combined value.
	 */
	public ScanServiceActivationNode(final boolean activated, final IRONode<Boolean> nScanServiceEnableNode)
	{
		super(Boolean.class, Boolean.valueOf(activated));
		scanServiceEnableNode = nScanServiceEnableNode;
		addDependency(scanServiceEnableNode);
	}

	@Override
	public final boolean isSettable()
	{
		return true;
	}

	/**
	 * The value is the set value combined with the enable state of the scan service,
	 * or null if either of them is unknown.
	 */
	@Override
	protected IPropertyManager<Boolean> createPropertyManager()
	{
		final IPropertyManager<Boolean> manager = new IPropertyManager<Boolean>()
		{
			private Boolean value;

			@Override
			public Boolean getPropertyValue()
			{
				// Logical AND of both values: true and enabled gives true, true and disabled gives
				// false.
				if(value != null && scanServiceEnableNode.getValue() != null)
				{
					return Boolean.valueOf(value.booleanValue() && scanServiceEnableNode.getValue().booleanValue());
				}
				else
				{
					return null;
				}
			}

			@Override
			public void setPropertyValue(final Boolean pValue)
			{
				// The comparison is against the stored value, so setting the stored value again
				// sends no invalidation.
				if(!isEqual(value, pValue))
				{
					value = pValue;
					invalidate();
				}
			}
		};
		return manager;
	}
}
