/*
 * Base for services that show or hide a color ramp, storing a RampColorState in a value node.
 * execute and setVisible both write the node, and isVisible and the current state read it. After
 * each node transaction the subclass hook handleStateChanged runs, then the state change event
 * fires. The service is enabled only when isRampColorAvailable is true and the inherited check
 * also agrees. The next state switches between VISIBLE and NOT_VISIBLE.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.RampColorState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.IUniStateService;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.Arrays;
import java.util.List;

public abstract class ARampColorService extends ALinkedStateService<RampColorState> implements IUniStateService<RampColorState> {

	/**
	 * Created as the object is built, so the constructor can register it on the node.
	 */
	private final AdapterListener adapterListener = new AdapterListener();

	/**
	 * The only store of the ramp visibility.
	 */
	private final IValueNode<RampColorState> rampColorStateNode;

	public ARampColorService(IValueNode<RampColorState> rampColorStateNode) {
		super(RampColorState.class);
		this.rampColorStateNode = rampColorStateNode;
		adapterListener.listenTo(this.rampColorStateNode);
	}

	@Override
	public void execute(RampColorState state) {
		// Not final, unlike setVisible, so subclasses can change how a chosen state is applied.
		this.rampColorStateNode.setValue(state);
	}

	public final void setVisible(boolean visible) {
		// true stores VISIBLE and false stores NOT_VISIBLE, using the same node as execute.
		this.rampColorStateNode.setValue(visible?RampColorState.VISIBLE:RampColorState.NOT_VISIBLE);
	}
	
	public boolean isVisible() {
		// Reads the node directly, so a null value gives false here instead of the exception
		// getCurrentState would throw.
		return internalGetCurrentState() == RampColorState.VISIBLE;
	}
	
	/**
	 * Subclasses report whether a ramp exists to show; isEnabled depends on it.
	 */
	public abstract boolean isRampColorAvailable();
	
	// -------------------------------------------------------------------------------------------------------------------

	@Override
	public final List<RampColorState> getAcceptedParameters() {
		// A fixed-size list from Arrays.asList, so callers can change entries but cannot add or
		// remove them.
		return Arrays.asList(RampColorState.values());
	}

	@Override
	public final List<RampColorState> getEnabledParameters() {
		// Same values and order as the accepted list, so an index found in one list means the same
		// value in the other.
		return Arrays.asList(RampColorState.values());
	}

	@Override
	protected final RampColorState internalGetCurrentState() {
		// Final, so isVisible and getCurrentState always agree with the stored node value.
		return this.rampColorStateNode.getValue();
	}

	@Override
	public boolean isEnabled() {
		// When the ramp is unavailable, super.isEnabled() is never consulted and the result is
		// false.
		return isRampColorAvailable()?super.isEnabled():false;
	}
	
	// ----------------------------------------------------------------------------------------------------------------------

	protected abstract void handleStateChanged();

	private class AdapterListener extends ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// The hook runs before the event, so service listeners see the subclass's update
			// already done.
			handleStateChanged();
			fireStateServiceChanged();
		}
	}

}
