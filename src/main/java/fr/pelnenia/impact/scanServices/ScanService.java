/*
 * Abstract base for services attached to a scan pane. Each instance holds an enable node, a
 * visibility node, one Swing action and the pane that owns it. A single listener is registered on
 * the "value" property of both nodes. It passes the current enable value to onEnableChange, then
 * asks the owner to refresh this service, but only while the owner still lists it. Subclasses
 * supply their type and their own teardown. uninstall detaches the shared listener first, then
 * calls uninstallInternal, and from then on isUninstalled reports true.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.swing.panel.CVLayeredPane;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.xtools.util.ArraysUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 *  Base, abstract utility class for scan services. These scan services are linked with scan layered panes and
 *  are displaying some specific display/analysis features in the context of the scan layered pane.
 */
public abstract class ScanService
{
	/**
	 * Set by subclasses through setServiceAction and null until then, so getServiceAction may
	 * return null.
	 */
	private Action serviceAction; // action of the service
	private boolean uninstalled; // flag to know if the service has been uninstalled
	private final IRONode<Boolean> visibleNode; // visibility state of the service
	private final IRONode<Boolean> enableNode; // enable state of the service
	private final PropertyChangeListener enableListener;
	/**
	 * Not final because setOwner rebinds it when services move between panes. The enable listener
	 * reads it through getOwner on each event.
	 */
	private IScanLayeredPane owner;

	public ScanService(final IScanLayeredPane nOwner)
	{
		// Without explicit nodes the service starts enabled and visible, each backed by an
		// external node holding true.
		this(nOwner, NodeFactory.getInstance().createExternalNode(true));
	}

	public ScanService(final IScanLayeredPane nOwner, final IRONode<Boolean> nEnableNode)
	{
		this(nOwner, nEnableNode, NodeFactory.getInstance().createExternalNode(true));
	}

	public ScanService(final IScanLayeredPane nOwner, final IRONode<Boolean> nEnableNode, final IRONode<Boolean> nVisibleNode)
	{
		owner = nOwner;

		enableNode = nEnableNode;
		// One listener serves both nodes, so a visibility change also calls onEnableChange with
		// the current enable value. A null enable value skips that call but still refreshes the
		// owner.
		enableListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				if(enableNode != null && enableNode.getValue() != null)
				{
					onEnableChange(enableNode.getValue().booleanValue());
				}
				// This membership check stops a pane that no longer holds this service, for
				// example during a move or swap, from being asked to refresh it.
				if(ArraysUtil.contains(getOwner().getScanServices(), ScanService.this))
				{
					getOwner().updateService(ScanService.this);
				}
			}
		};
		enableNode.addPropertyChangeListener("value", enableListener);

		visibleNode = nVisibleNode;
		visibleNode.addPropertyChangeListener("value", enableListener);

	}

	protected void onEnableChange(final boolean enabled)
	{
		// empty by default
	}

	public void uninstall()
	{
		uninstalled = true;
		enableNode.removePropertyChangeListener("value", enableListener);
		visibleNode.removePropertyChangeListener("value", enableListener);
		uninstallInternal();
	}

	protected abstract void uninstallInternal();

	public final IRONode<Boolean> getEnableNode()
	{
		return enableNode;
	}

	public final IRONode<Boolean> getVisibleNode()
	{
		return visibleNode;
	}

	/**
	 * Returns the specific type of the service,
	 * following the {@link EnumServiceType} enum.
	 */
	public abstract EnumServiceType getEnumServiceType();

	public enum EnumServiceType
	{
		AmpUnit("AmpUnit"),
		HorizontalMirror("HorizontalMirror"),
		Rotate("Rotate"),
		VerticalMirror("VerticalMirror"),
		Avg("Avg"),
		CursorCount("CursorCount"),
		DacDisplay("DacDisplay"),
		DataType("DataType"),
		DataLossEnable("DataLossEnable"),
		ExportTxt("ExportTxt"),
		FullScreen("FullScreen"),
		GraphicVisibility("GraphicVisibility"),
		Isometry("Isometry"),
		PersistenceActivation("PersistenceActivation"),
		PersistenceReset("PersistenceReset"),
		ReflexionDisplay("ReflexionDisplay"),
		Scan2DPalette("Scan2DPalette"),
		SignalForm("SignalForm"),
		SignalFormTfm("SignalFormTfm"),
		TimeScaleTOFD("TimeScaleTOFD"),
		ZoomIn("ZoomIn"),
		ZoomOut("ZoomOut"),
		SynchronizedGateInputEchoLinearizer("SynchronizedGateInputEchoLinearizer"),
		MergeMode("MergeMode"),
		Transform("Transform");

		String str;

		private EnumServiceType(final String pStr)
		{
			str = pStr;
		}

		public String getString()
		{
			return str;
		}

		public static EnumServiceType fromString(final String str)
		{
			for(final EnumServiceType v : EnumServiceType.values())
			{
				if(v.getString().equals(str))
				{
					return v;
				}
			}
			// Matching is exact and case-sensitive on the stored string. An unknown or null name
			// yields null rather than an exception.
			return null;
		}
	}

	public boolean needUserConfirmation()
	{
		return false;
	}

	public void setOwner(final IScanLayeredPane nOwner)
	{
		owner = nOwner;
	}

	public IScanLayeredPane getOwner()
	{
		return owner;
	}

	/**
	 * Sets the action of the service.
	 */
	protected void setServiceAction(final Action nAction)
	{
		serviceAction = nAction;
	}

	public Action getServiceAction()
	{
		return serviceAction;
	}

	protected CVLayeredPane getImpactLayeredPane()
	{
		return GekkoUtil.getFrame().getUiImpact().getLayeredPane();
	}

	public boolean isUninstalled()
	{
		return uninstalled;
	}

	protected boolean isReady()
	{
		// True only when an owner is set and that owner currently has a scan view.
		return getOwner() != null && getOwner().getScanView() != null;
	}
}
