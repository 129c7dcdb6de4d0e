/*
 * Keeps a scan view's signal display in step with a node that holds the selected signal form. It
 * also keeps that selection within a node that lists the forms currently available. A change of
 * the selected form reapplies the form to the view and refreshes the owner. A change of the
 * available list corrects the selection if needed and rebuilds a SwitchAction that cycles through
 * the available forms. Both paths run once during construction, so the view and the action are set
 * up before any change event arrives.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AMiseEnFormeService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

/**
 * This service switches between the available signal forms of a scan.
 * Thus, this service is linked to the {@link EnumSignalForm} node.
 */
public class SignalFormScanService extends ScanService
{
	/**
	 * Preferred target: set when the scan view is an IViewTDS, otherwise null.
	 */
	private final IViewTDS serviceImpactSupport;
	/**
	 * Used only when the view is not an IViewTDS. If it is null too, the form change leaves the
	 * view untouched but the owner is still refreshed.
	 */
	private final AMiseEnFormeService serviceCivaSupport;

	private SwitchAction<EnumSignalForm> switchAction;

	private final INode<EnumSignalForm> signalFormNode;
	private final IRONode<List<EnumSignalForm>> availableSignalFormListNode;

	private final PropertyChangeListener signalFormListener;
	private final PropertyChangeListener availableFormListener;

	/**
	 * @param pOwner
	 * @param pNode node of the enum matching the selected signal form.
	 * @param pAvailableSignalFormListNode node of the list of the available signal forms.
	 */
	public SignalFormScanService(final IScanLayeredPane pOwner,
			final INode<EnumSignalForm> pNode,
			final IRONode<Boolean> pEnableNode,
			final IRONode<Boolean> pVisibleNode,
			final IRONode<List<EnumSignalForm>> pAvailableSignalFormListNode)
	{
		super(pOwner, pEnableNode, pVisibleNode);

		// The owner and its scan view must already exist here, because both are dereferenced
		// without a check.
		serviceImpactSupport = pOwner.getScanView() instanceof IViewTDS ? (IViewTDS) pOwner.getScanView() : null;
		serviceCivaSupport = pOwner.getScanView().getServiceComponent(AMiseEnFormeService.class);

		signalFormNode = pNode;
		signalFormListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				update();
			}
		};

		availableSignalFormListNode = pAvailableSignalFormListNode;
		getEnumSignalFormNode().addPropertyChangeListener("value", signalFormListener);
		initialisation();

		availableFormListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				updateEnvelopeAvailability();
			}
		};
		availableSignalFormListNode.addPropertyChangeListener("value", availableFormListener);
		updateEnvelopeAvailability();
	}

	protected void update()
	{
		initialisation();
	}

	private void initialisation()
	{
		if(getEnumSignalFormNode().getValue() != null)
		{
			switch(getEnumSignalFormNode().getValue())
			{
			// RECTIFIED and ENVELOPE both turn absolute amplitude on, or run the rectified form on
			// the fallback service. Only WAVE turns it off or selects HF.
			case RECTIFIED:
				if(serviceImpactSupport != null)
				{
					serviceImpactSupport.setAbsAmpEnabled(true);
				}
				else if(serviceCivaSupport != null)
				{
					serviceCivaSupport.execute(SignalForm.REDRESSE);
				}
				break;
			case WAVE:
				if(serviceImpactSupport != null)
				{
					serviceImpactSupport.setAbsAmpEnabled(false);
				}
				else if(serviceCivaSupport != null)
				{
					serviceCivaSupport.execute(SignalForm.HF);
				}
				break;
			case ENVELOPE:
				if(serviceImpactSupport != null)
				{
					serviceImpactSupport.setAbsAmpEnabled(true);
				}
				else if(serviceCivaSupport != null)
				{
					serviceCivaSupport.execute(SignalForm.REDRESSE);
				}
				break;
			default:
				// Any form other than these three throws, so the node must only ever hold one of
				// them.
				throw new UnsupportedOperationException();
			}
			// The owner is refreshed only when its registered service for getServiceType is this
			// exact instance, so other instances of the same type never trigger a refresh.
			if(getOwner() != null && getOwner().findService(getServiceType()) == this)
			{
				getOwner().updateService(this);
			}
		}

	}

	protected Class<? extends ScanService> getServiceType()
	{
		return SignalFormScanService.class;
	}

	@Override
	public SwitchAction<EnumSignalForm> getServiceAction()
	{
		return switchAction;
	}

	@Override
	protected void setServiceAction(final Action pAction)
	{
		// Because of this cast, any action passed here must be a SwitchAction; otherwise a
		// ClassCastException is thrown before the base field is set.
		switchAction = (SwitchAction<EnumSignalForm>) pAction;
		super.setServiceAction(pAction);
	}

	private void updateEnvelopeAvailability()
	{
		if(availableSignalFormListNode.getValue() != null)
		{
			// If the selected form is no longer available, the first available one is chosen. For
			// example, with [WAVE, RECTIFIED] available and ENVELOPE selected, the node becomes
			// WAVE, which fires signalFormListener and reapplies the form. The list must not be
			// empty in that case, since get(0) would throw.
			if(availableSignalFormListNode.getValue().contains(getEnumSignalFormNode().getValue()) == false)
			{
				getEnumSignalFormNode().setValue(availableSignalFormListNode.getValue().get(0));
			}
			// The action cycles in list order, for example WAVE to RECTIFIED and back to WAVE. It
			// is rebuilt on every list change.
			setServiceAction(new SwitchAction<>(getEnumSignalFormNode(),
					CollectionUtil.createArray(availableSignalFormListNode.getValue(), EnumSignalForm.class)));
			if(getOwner() != null && getOwner().findService(getServiceType()) == this)
			{
				getOwner().updateService(this);
			}
		}
	}

	@Override
	protected void uninstallInternal()
	{
		// Detaches the selected-form listener. The base class has already detached the shared
		// enable and visibility listener before calling this.
		getEnumSignalFormNode().removePropertyChangeListener("value", signalFormListener);
	}

	@Override
	public EnumServiceType getEnumServiceType()
	{
		return EnumServiceType.SignalForm;
	}

	public INode<EnumSignalForm> getEnumSignalFormNode()
	{
		return signalFormNode;
	}
}
