/*
 * Presenter for the soft-gate edition bar used in review mode. Edits are held in a SoftGateContext
 * built from the review view's cursor and gate node managers. Apply commits directly when no
 * rebuild is needed; otherwise it shows a confirmation popup whose Yes runs the rebuild on a
 * background thread. A trigger reselects gate 0 of the current salvo whenever the salvo index
 * changes. Every exit path sets the global edition mode to Analysis and clears the gate selection.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SoftGateContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.GateKey;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSoftGateEditionBarPr extends AGateEditionBarPr<UiSoftGateEditionBar, SoftGateContext> {

	private IRONode<Boolean> fieldEnabledNode;
	private AMultiInvalidationTrigger gateSelectionTrigger;

	public UiSoftGateEditionBarPr(UiSoftGateEditionBar component) {
		super(component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		// On entry, the cursor node manager is switched to Relecture model mode.
		getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);

		// For these 3 fields, set the background color according to enabling state
		setBackgroundColor(getComponent().getSoundpathStartField(), getComponent().getSoundpathStartField().isEnabled());
		// The colors are set once per entry from each field's current enabled state; a later
		// enabling change is not reflected until the next entry.
		setBackgroundColor(getComponent().getSoundpathEndField(), getComponent().getSoundpathEndField().isEnabled());
		setBackgroundColor(getComponent().getThresholdField(), getComponent().getThresholdField().isEnabled());
	}

	private final UiImpactPr getUiImpactPr() {
		return APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact(), UiImpactPr.class);
	}

	private void setBackgroundColor(NumberImpactTextField<?> comp,	boolean enabled) {
		// Only the field's child components are recolored: WHITE when enabled, DARK_GRAY
		// otherwise.
		Color color = Color.DARK_GRAY;
		if (enabled)
			color = Color.WHITE;

		for (Component c : comp.getComponents())
			c.setBackground(color);
	}

	@Override
	public void install() {
		super.install();

		// The enabled node always computes true, so the three fields stay enabled. It recomputes
		// when the context's salvo or selected gate id changes, but the value does not change.
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathStartField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getSoundpathEndField(), "enabled"));
		addSynchro(getFieldEnabledNode().createUniSynchro(getComponent().getThresholdField(), "enabled"));

		addAction("Analysis_SoftGateEdition_Apply", getComponent().getApplyButton());
		addAction("Analysis_SoftGateEdition_Cancel", getComponent().getCancelButton());
		addAction("Analysis_SoftGateEditionConfirm_Yes", getComponent().getConfirmPopup().getBtnYes());
		addAction("Analysis_SoftGateEditionConfirm_No", getComponent().getConfirmPopup().getBtnNo());
		addAction("Analysis_SoftGateEditionSettings", getComponent().getSettingsButton());

		addActivityUpdate(getGateSelectionTrigger());

		// Invalidating right after registration selects a gate key at install instead of waiting
		// for the first salvo change.
		getGateSelectionTrigger().invalidate();

		// Binding to the false constant keeps the cancel button hidden. The cancel topic's handler
		// still runs if that topic is published.
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getCancelButton(), "visible"));
	}

	public void setSelectedGateKey() {
		GateGrObjNodeManager<SoftGate> gateNodeManager = RelectureViewProvider.getSingleton().getUtilities().getGateNodeManager();

		// The key is always gate 0 of the current salvo; for example, salvo index 3 gives
		// GateKey(3, 0).
		int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		int gateId = 0;

		gateNodeManager.getSelectedGateKeyNode().setValue(new GateKey(salvoId, gateId));
	}

	public void resetSelectedGateKey() {
		RelectureViewUtilities u = RelectureViewProvider.getSingleton().getUtilities();
		GateGrObjNodeManager<SoftGate> gateNodeManager = u.getGateNodeManager();
		// Clears the selected gate id node, which is a different node from the key node set above.
		gateNodeManager.getSelectedGateIdNode().setValue(null);
	}

	private IRONode<Boolean> getFieldEnabledNode() {
		if (fieldEnabledNode == null) {
			fieldEnabledNode = new AComputeNode<Boolean>(Boolean.class, getContext().getRafaleNode(), getContext().getSelectedGateIdNode()) {
				@Override
				protected Boolean computePropertyValue() {
					return true;
				}
			};
		}
		return fieldEnabledNode;
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEdition_Apply")
	public void onSoftGateEditionApply(String topic, Object data) {
		// When a rebuild is needed, nothing is validated here; the confirmation popup's handlers
		// finish the job.
		if (getContext().needRebuild()) {
			getFrameImpact().putPanel(getComponent().getConfirmPopup());
		}

		else {
			getContext().validate();
			try {
				// This path runs synchronously on the calling thread, and an IOException is
				// rethrown unchecked.
				RelectureViewProvider.getSingleton().getUtilities().applySoftGates(false);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// Both the global node and the popup's node return to Analysis before the gate
			// selection is cleared.
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
			getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);

			resetSelectedGateKey();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionConfirm_Yes")
	public void onSoftGateEditionConfirmYes(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		getFrameImpact().enterProcessingMode();
		
		getContext().validate();
		
		// Only the global mode is set here; the popup's current-mode node is left unchanged.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);

		// The rebuild runs off the calling thread while the frame shows processing mode. That mode
		// is exited when the thread ends, whether applySoftGates returns normally or throws an
		// IOException.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RelectureViewProvider.getSingleton().getUtilities().applySoftGates(true);
				} catch (IOException e) {
					throw new RuntimeException(e);
				} finally {
					getFrameImpact().exitProcessingMode();
				}
			}
		});
		
		thread.start();

		// This runs right after start, so it can run before the background rebuild finishes.
		resetSelectedGateKey();
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionConfirm_No")
	public void onSoftGateEditionConfirmNo(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		// Declining undoes the context's pending edits before the mode is reset and the context
		// validated.
		cancel();

		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);

		resetSelectedGateKey();

		getContext().validate();
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEdition_Cancel")
	public void onSoftGateEditionCancel(String topic, Object data) {
		cancel();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);

		resetSelectedGateKey();

		getContext().validate();
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEdition_Close")
	public void onSoftGateEditionClose(String topic, Object data) {
		// Special case occurring when defaults settings popup is open over this edition popup
		if (getComponent().getSettingsPopup().isShowing()) {
			return;
		}

		// Closing behaves like Apply, including showing the confirmation popup when a rebuild is
		// needed.
		onSoftGateEditionApply(null, null);
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings")
	public void onSoftGateEditionSettings(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getSettingsPopup());
	}

	private void cancel() {
		getContext().undo();
	}

	@Override
	protected void leaveRoutine() {
		getContext().leave();
	}

	@Override
	protected SoftGateContext createContext() {
		RelectureViewUtilities u = RelectureViewProvider.getSingleton().getUtilities();

		// The context shares the review view utilities' cursor and gate node managers, so edits
		// act on the same gate selection that setSelectedGateKey writes.
		return new SoftGateContext(u.getCursorNodeManager(), u.getGateNodeManager(), this);
	}

	public AMultiInvalidationTrigger getGateSelectionTrigger() {
		if (gateSelectionTrigger == null) {
			// Lazily built. Its initializer makes the current salvo index a dependency, so each
			// salvo change reselects gate 0 of the new salvo.
			gateSelectionTrigger = new AMultiInvalidationTrigger(this) {
				{
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
				}

				@Override
				protected void invalidated() {
					setSelectedGateKey();
				}
			};
		}
		return gateSelectionTrigger;
	}
}
