/*
 * Refreshes the owner's display of this TOFD time-scale service whenever the unit node changes. It
 * also provides a SwitchAction that toggles the unit between US and MM.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TimeScaleTofdScanService extends ScanService
{
	private final INode<EnumTofdUnit> tofdUnitNode;
	private final PropertyChangeListener listener;

	public TimeScaleTofdScanService(final IScanLayeredPane nOwner,
			final INode<EnumTofdUnit> nTofdUnitNode,
			final IRONode<Boolean> nEnabledNode,
			final IRONode<Boolean> nVisibleNode)
	{
		super(nOwner, nEnabledNode, nVisibleNode);
		tofdUnitNode = nTofdUnitNode;
		listener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				update();
			}
		};
		tofdUnitNode.addPropertyChangeListener("value", listener);
		update();
		// With only two values the action simply toggles: US goes to MM, and MM goes back to US.
		setServiceAction(new SwitchAction<>(tofdUnitNode, new EnumTofdUnit[] {EnumTofdUnit.US, EnumTofdUnit.MM}));
	}

	public INode<EnumTofdUnit> getTOFDUnitNode()
	{
		return tofdUnitNode;
	}

	protected void update()
	{
		// getOwner is not null-checked, so an owner is required from construction on. The refresh
		// happens only when a unit is set and the owner's registered service of this class is this
		// instance.
		if(tofdUnitNode.getValue() != null && getOwner().findService(TimeScaleTofdScanService.class) == this)
		{
			getOwner().updateService(this);
		}
	}

	@Override
	protected void uninstallInternal()
	{
		tofdUnitNode.removePropertyChangeListener("value", listener);
	}

	@Override
	public EnumServiceType getEnumServiceType()
	{
		return EnumServiceType.TimeScaleTOFD;
	}

}
